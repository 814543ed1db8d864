package com.mg37.texturemixer.compat;

/** Per-tick hook for Skyboxify. */
public final class SkyboxifyCompat {
    private SkyboxifyCompat() {}

    /**
     * Runs at the end of every client tick. It does nothing: only its name and its per-tick
     * caller say anything about it, and neither asks for any work, so the hook stays cheap and
     * can never throw inside the tick.
     */
    public static void tick() {
    }
}
