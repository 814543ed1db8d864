/*
 * Stateless static forwarders: two pass a float straight to a method on a class_1297, and one
 * makes a no-argument call on it.
 */
package com.mg37.texturemixer.compat;

import net.minecraft.class_1297;

public final class EntityRot {
    private EntityRot() {}

    public static void setYRot(class_1297 entity, float yaw) {
        entity.method_36456(yaw);
    }

    public static void setXRot(class_1297 entity, float pitch) {
        entity.method_36457(pitch);
    }

    public static void setOldPosAndRot(class_1297 entity) {
        entity.method_22862();
    }
}
