/*
 * Stateless static forwarders over a class_3300 manager. Two fetch by a single class_2960 id,
 * returning a List of class_3298 or an Optional. Two scan a folder with a Predicate on ids,
 * returning either a list of class_3298 per id or one class_3298 per id.
 */
package com.mg37.texturemixer.compat;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class Resources {
    private Resources() {}

    public static Map<class_2960, List<class_3298>> listStacks(class_3300 manager, String folder, Predicate<class_2960> filter) {
        return manager.method_41265(folder, filter::test);
    }

    public static List<class_3298> stack(class_3300 manager, class_2960 id) {
        return manager.method_14489(id);
    }

    public static Optional<class_3298> get(class_3300 manager, class_2960 id) {
        return manager.method_14486(id);
    }

    public static Map<class_2960, class_3298> list(class_3300 manager, String folder, Predicate<class_2960> filter) {
        return manager.method_14488(folder, filter::test);
    }
}
