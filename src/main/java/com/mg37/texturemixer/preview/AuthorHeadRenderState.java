package com.mg37.texturemixer.preview;

/** What the author head draws in one frame. */
public record AuthorHeadRenderState(AuthorHeadMesh mesh, float yaw, float pitch, float lift, int x0, int y0,
                                    int x1, int y1, float scale) {
}
