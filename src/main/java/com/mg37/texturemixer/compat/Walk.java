/*
 * Stateless helpers over the field_42108 object of a class_1309: step feeds it a speed, a fixed
 * 0.4 and a per-call multiplier, while speed and position read values from it at a given partial
 * tick.
 */
package com.mg37.texturemixer.compat;

import net.minecraft.class_1309;

/** Walk-animation helpers. */
public final class Walk {
    private Walk() {}

    public static void step(class_1309 living, float walkSpeed) {
        // Babies animate their legs three times as fast.
        living.field_42108.method_48568(walkSpeed, 0.4f, living.method_6109() ? 3.0f : 1.0f);
    }

    public static float speed(class_1309 living, float partialTick) {
        return living.field_42108.method_48570(partialTick);
    }

    public static float position(class_1309 living, float partialTick) {
        return living.field_42108.method_48572(partialTick);
    }
}
