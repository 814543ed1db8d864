package com.mg37.texturemixer.util;

import java.util.function.Supplier;

import net.minecraft.class_1011;
import net.minecraft.class_1043;

/**
 * Pixel-access helpers.
 */
public final class Images {
    private Images() {}

    /** The pixel as 0xAARRGGBB. */
    public static int argb(class_1011 image, int x, int y) {
        return image.method_61940(x, y);
    }

    /** Writes the pixel as 0xAARRGGBB. */
    public static void setArgb(class_1011 image, int x, int y, int argb) {
        image.method_61941(x, y, argb);
    }

    /** Converts between 0xAABBGGRR and 0xAARRGGBB: swaps red and blue. */
    static int abgrToArgb(int color) {
        // Alpha and green stay in place. For example, 0x11223344 becomes 0x11443322. Applying it
        // twice gives back the input.
        return (color & 0xFF00FF00) | ((color & 0xFF) << 16) | ((color >>> 16) & 0xFF);
    }

    /** Wraps a pixel image in a texture. */
    public static class_1043 texture(Supplier<String> name, class_1011 image) {
        return new class_1043(image);
    }
}
