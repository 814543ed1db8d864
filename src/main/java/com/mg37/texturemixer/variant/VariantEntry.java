package com.mg37.texturemixer.variant;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * One entity texture with the variant numbers found for it.
 *
 * @param texture the vanilla texture
 * @param relativePath path relative to {@code textures/entity/}
 * @param variants the known variants
 */
public record VariantEntry(class_2960 texture, String relativePath, List<Variant> variants, @Nullable class_1299<?> entityType) {
    public record Variant(int number, class_2960 location, String packId) {}

    /** Key built from the texture identifier. */
    public String key() {
        return texture.toString();
    }

    /** List index of the variant with this number, or -1. */
    public int indexOf(int number) {
        for (int i = 0; i < variants.size(); i++) {
            if (variants.get(i).number() == number) return i;
        }
        return -1;
    }

    /** Whether a variant with this number exists. */
    public boolean hasVariant(int number) {
        return indexOf(number) >= 0;
    }

    /**
     * The last segment of relativePath. For example, villager/villager gives villager. The whole
     * path is returned when there is no slash.
     */
    public String fileName() {
        int slash = relativePath.lastIndexOf('/');
        return slash < 0 ? relativePath : relativePath.substring(slash + 1);
    }

    /** The entity type behind this texture, or null when there is none. */
    public @Nullable class_1299<?> entityType() {
        return entityType;
    }
}
