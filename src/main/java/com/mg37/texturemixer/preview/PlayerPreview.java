package com.mg37.texturemixer.preview;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1068;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_8685;

import org.jetbrains.annotations.Nullable;

/** Building the player for the preview, from your own profile and skin. */
public final class PlayerPreview {
    private PlayerPreview() {
    }

    /** A player built from your profile, or null outside a client level. */
    @Nullable
    public static class_1297 createEntity(class_1937 level) {
        // Any level that is not a client one gives null, and the preview then builds no player.
        return level instanceof class_638 client ? new class_745(client, profile()) : null;
    }

    private static GameProfile profile() {
        class_310 minecraft = class_310.method_1551();
        return minecraft.method_53462();
    }

    /**
     * Returned as Object, so callers get the value without its type.
     */
    public static Object skinModel() {
        return skin().comp_1629();
    }

    /** Whether this is the player, and therefore built from your profile. */
    public static boolean isPlayer(@Nullable class_1299<?> type) {
        return type == class_1299.field_6097;
    }

    /** Your skin, or the default one for your profile if it cannot be looked up. */
    public static class_8685 skin() {
        class_310 minecraft = class_310.method_1551();
        // Any RuntimeException from the lookup falls back to the default skin for the same
        // profile.
        try {
            return minecraft.method_1582().method_52862(minecraft.method_53462());
        } catch (RuntimeException e) {
            return class_1068.method_52854(minecraft.method_53462());
        }
    }
}
