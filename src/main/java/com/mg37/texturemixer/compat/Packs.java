/*
 * Stateless static forwarders over a class_3262 pack and a class_3298 resource. Besides two id
 * getters, they fetch one entry by class_2960 id or by root-level file name, each as a nullable
 * InputStream supplier. A listing call feeds a namespace and path's entries into a callback. The
 * id lookup and the listing both use the same class_3264 constant.
 */
package com.mg37.texturemixer.compat;

import java.io.InputStream;
import java.util.function.BiConsumer;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_7367;

import org.jetbrains.annotations.Nullable;

public final class Packs {
    private Packs() {}

    public static String id(class_3262 pack) {
        return pack.method_14409();
    }

    public static String sourceId(class_3298 resource) {
        return resource.method_14480();
    }

    @Nullable
    public static class_7367<InputStream> resource(class_3262 pack, class_2960 id) {
        return pack.method_14405(class_3264.field_14188, id);
    }

    @Nullable
    public static class_7367<InputStream> root(class_3262 pack, String file) {
        return pack.method_14410(file);
    }

    public static void list(class_3262 pack, String namespace, String path,
                            BiConsumer<class_2960, class_7367<InputStream>> output) {
        pack.method_14408(class_3264.field_14188, namespace, path, output::accept);
    }
}
