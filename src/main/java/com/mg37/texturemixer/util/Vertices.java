package com.mg37.texturemixer.util;

import net.minecraft.class_4587;
import net.minecraft.class_4588;

/** Emits one vertex to a vertex consumer, so the previews share one chain of vertex calls. */
public final class Vertices {
    private Vertices() {}

    /** A vertex at x, y, z under the pose, with an ARGB colour, texture UV, overlay, packed light and normal. */
    public static void put(class_4588 consumer, class_4587.class_4665 pose, float x, float y, float z, int color,
                           float u, float v, int overlay, int light, float nx, float ny, float nz) {
        // The pose transforms both the position and the normal, so lit render types shade the
        // turned model correctly.
        consumer.method_56824(pose, x, y, z)
                .method_39415(color)
                .method_22913(u, v)
                .method_22922(overlay)
                .method_60803(light)
                .method_60831(pose, nx, ny, nz);
    }
}
