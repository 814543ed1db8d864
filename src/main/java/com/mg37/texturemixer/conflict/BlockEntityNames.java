package com.mg37.texturemixer.conflict;

import com.mg37.texturemixer.util.Ids;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2248;
import net.minecraft.class_2343;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Finds the block a block entity texture belongs to. The block name is built from the folders and
 * the file name of the path, then checked against the block registry.
 */
public final class BlockEntityNames {
    private BlockEntityNames() {}

    /** Texture names that differ from the block id: the block to read is the later entry. */
    private static final Map<String, String> ALIASES = Map.ofEntries(
            Map.entry("sign", "oak_sign"),
            Map.entry("wall_sign", "oak_sign"),
            Map.entry("hanging_sign", "oak_hanging_sign"),
            Map.entry("wall_hanging_sign", "oak_hanging_sign"),
            Map.entry("bed", "red_bed"),
            Map.entry("banner", "white_banner"),
            Map.entry("wall_banner", "white_banner"),
            Map.entry("banner_base", "white_banner"),
            Map.entry("book", "enchanting_table"),
            Map.entry("enchanting_book", "enchanting_table"),
            Map.entry("lectern_book", "lectern"),
            Map.entry("chest_large", "chest"),
            Map.entry("large_chest", "chest"),
            Map.entry("trapped_chest_large", "trapped_chest"),
            Map.entry("shulker_box", "shulker_box"));

    /** The block a block entity texture is painted for, or {@code null}. */
    public static @Nullable String blockFor(String namespace, String relative) {
        // A path without "/" has no folders, so inner is empty and only file-name candidates are
        // tried.
        String[] parts = relative.split("/");
        // Every folder of the path, innermost first, in singular form.
        List<String> folders = new ArrayList<>();
        // Starting at length - 2 leaves out the file name; "a/banners/x" gives folders [banner, a]
        // and inner "banner_a".
        for (int i = parts.length - 2; i >= 0; i--) folders.add(singular(parts[i]));
        String inner = String.join("_", folders);
        // Every leading part of the file name, longest first, with and without the folders appended.
        String[] words = MobNames.normalize(parts[parts.length - 1]).split("_");
        // Insertion order is the try order; a candidate produced again keeps its earlier place.
        Set<String> prefixes = new LinkedHashSet<>();
        for (int i = words.length; i >= 1; i--) {
            String p = String.join("_", List.of(words).subList(0, i));
            // Two words are also tried in the other order.
            List<String> orders = new ArrayList<>();
            orders.add(p);
            // Words [trapped, chest] with no folders give trapped_chest, chest_trapped, then
            // trapped.
            if (i == 2) orders.add(words[1] + "_" + words[0]);
            for (String prefix : orders) {
                if (!inner.isEmpty()) prefixes.add(prefix + "_" + inner);
                prefixes.add(prefix);
            }
        }
        if (!inner.isEmpty()) {
            prefixes.add(inner);
            // And each folder alone.
            prefixes.addAll(folders);
        }
        // The first candidate that names a block with a block entity wins.
        for (String prefix : prefixes) {
            // The alias, not the candidate, is looked up and returned.
            String block = ALIASES.getOrDefault(prefix, prefix);
            // Candidates that don't form a valid id are skipped.
            class_2960 id = Ids.tryBuild(namespace, block);
            if (id == null) continue;
            Optional<class_2248> found = class_7923.field_41175.method_17966(id);
            if (found.map(registered -> registered instanceof class_2343).orElse(false)) return block;
        }
        return null;
    }

    /**
     * Drops one trailing "s" only from names longer than three letters not ending in "ss": beds
     * becomes bed, while glass and bus stay.
     */
    private static String singular(String folder) {
        return folder.endsWith("s") && folder.length() > 3 && !folder.endsWith("ss")
                ? folder.substring(0, folder.length() - 1) : folder;
    }
}
