/*
 * Forwards a single no-argument call to a static method of class_308.
 */
package com.mg37.texturemixer.compat;

import net.minecraft.class_308;

public final class Lights {
    private Lights() {}

    public static void entityInInventory() {
        class_308.method_34742();
    }
}
