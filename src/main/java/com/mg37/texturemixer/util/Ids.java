package com.mg37.texturemixer.util;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Identifier construction from an explicit namespace and path.
 */
public final class Ids {
    /** Minecraft's default namespace. */
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private Ids() {}

    /** Build an identifier from an explicit namespace and path. */
    public static class_2960 of(String namespace, String path) {
        // Throws on an invalid namespace or path. Use tryBuild for input that may not be valid.
        return class_2960.method_60655(namespace, path);
    }

    /** As {@link #of}, but returns {@code null} instead of throwing on an invalid identifier. */
    public static @Nullable class_2960 tryBuild(String namespace, String path) {
        return class_2960.method_43902(namespace, path);
    }
}
