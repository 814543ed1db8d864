package com.mg37.texturemixer.preview;

import java.util.List;

import net.minecraft.class_2960;

import org.joml.Vector3f;

/** A model preview's quads, rotation and screen box, ready to draw. */
public record ModelPreviewRenderState(List<RenderQuad> quads, float yaw, float pitch, float roll,
        int x0, int y0, int x1, int y1, float scale) {
    /**
     * positions holds x, y, z for four corners (12 floats) and uvs holds u, v for four (8).
     */
    public record RenderQuad(class_2960 texture, boolean translucent,
                             float[] positions, float[] uvs, Vector3f normal, int color, boolean cull) {
    }
}
