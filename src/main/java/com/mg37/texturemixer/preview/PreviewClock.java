package com.mg37.texturemixer.preview;

import net.minecraft.class_310;

/**
 * The frame clock behind 3D previews: whole ticks counted here, plus the game's partial tick for
 * smooth time between them.
 */
public final class PreviewClock {
    /**
     * Static and never reset, so every preview shares one count from the start of the run.
     */
    private static int ticks;

    private PreviewClock() {
    }

    /** Called once per client tick. */
    public static void tick() {
        ticks++;
    }

    /** Whole ticks of preview animation so far. */
    public static int ticks() {
        return ticks;
    }

    /** Where within the current tick the render frame falls, 0 to 1, for smooth interpolation. */
    public static float partialTick() {
        // Read from the game each call; nothing is stored here.
        return class_310.method_1551().method_61966().method_60637(true);
    }
}
