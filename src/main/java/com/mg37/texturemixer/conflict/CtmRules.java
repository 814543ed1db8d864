/*
 * Links OptiFine CTM .properties rules to block names, and rewrites rules so that they stop
 * painting. read parses each rule and takes the first known block named by its match keys, or by
 * its connect keys for overlays that have them. It stores that block under the rule's path without
 * extension and, if that folder has none yet, under its folder. blockOf looks up a path by its own
 * rule first, then by ever higher folders up to the CTM root. disabling and isOverlay work on raw
 * rule bytes and do not need read first.
 */
package com.mg37.texturemixer.conflict;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_3298;

import org.jetbrains.annotations.Nullable;

/**
 * Maps OptiFine CTM rules, and the folders they lie in, to the block they apply to.
 */
public final class CtmRules {
    public static final String ROOT = "optifine/ctm/";

    public static CtmRules read(Map<class_2960, class_3298> files, Function<String, Set<String>> blocksOf) {
        CtmRules rules = new CtmRules();
        for (Map.Entry<class_2960, class_3298> entry : files.entrySet()) {
            class_2960 id = entry.getKey();
            // A rule that cannot be read, or names no known block, adds nothing.
            String block = blockOf(id.method_12836(), read(entry.getValue()), blocksOf.apply(id.method_12836()));
            if (block == null) continue;
            String path = id.method_12832();
            // Example: mod:optifine/ctm/glass/clear.properties naming glass stores glass under
            // "mod:optifine/ctm/glass/clear".
            rules.blocks.put(id.method_12836() + ":" + path.substring(0, path.length() - ".properties".length()), block);
            // A rule's own path is overwritten by later entries, but a folder keeps the first
            // block stored for it, so the folder's block depends on the order files are iterated.
            rules.blocks.putIfAbsent(id.method_12836() + ":" + FileClassifier.parent(path), block);
        }

        return rules;
    }

    /**
     * A replacement for a rule that keeps its match keys but no longer paints the pack's tiles.
     */
    public static byte[] disabling(byte[] original) {
        Properties source = new Properties();
        try {
            source.load(new StringReader(new String(original, StandardCharsets.UTF_8)));
        } catch (IOException | IllegalArgumentException e) {
            // An unreadable rule is replaced by an empty file.
            return new byte[0];
        }

        // Overlays are skipped, other rules fall back to the default texture.
        boolean overlay = isOverlay(source);
        StringBuilder rule = new StringBuilder("# Texture Mixer: another pack was picked for this block, this rule is turned off\n");
        // Overlays get overlay_fixed with <skip> tiles, and other rules get fixed with <default>
        // tiles, replacing what the pack drew.
        rule.append("method=").append(overlay ? "overlay_fixed" : "fixed").append('\n');
        rule.append("tiles=").append(overlay ? "<skip>" : "<default>").append('\n');
        // Only the listed match keys are copied, trimmed, so the rule still applies to the same
        // blocks and faces; keys missing from the source are left out rather than written empty.
        for (String key : MATCH_KEYS) {
            String value = source.getProperty(key);
            if (value != null) rule.append(key).append('=').append(value.trim()).append('\n');
        }

        return rule.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static boolean isOverlay(byte[] rule) {
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(new String(rule, StandardCharsets.UTF_8)));
        } catch (IOException | IllegalArgumentException e) {
            // Unreadable bytes are treated as a rule that is not an overlay.
            return false;
        }

        return isOverlay(properties);
    }

    private static final String[] MATCH_KEYS = {
            "matchBlocks", "matchTiles", "faces", "biomes", "heights", "minHeight", "maxHeight", "name"
    };

    private static boolean isOverlay(Properties properties) {
        // A rule with no method counts as ctm, which is not an overlay; any method starting with
        // "overlay", such as overlay_fixed, counts as one.
        return properties.getProperty("method", "ctm").trim().startsWith("overlay");
    }

    /**
     * Keys are "namespace:path", where the path is either a rule path without .properties or a
     * folder; values are block names.
     */
    private final Map<String, String> blocks = new HashMap<>();

    /** By the rule's own path first, then by the folders above it. */
    @Nullable String blockOf(String namespace, String path) {
        if (path.endsWith(".properties")) {
            String own = this.blocks.get(namespace + ":" + path.substring(0, path.length() - ".properties".length()));
            if (own != null) return own;
        }

        String folder = FileClassifier.parent(path);
        // Climbs one folder at a time while the folder is longer than "optifine/ctm", so it never
        // looks above the CTM root. Example: optifine/ctm/glass/a/b.png tries
        // optifine/ctm/glass/a, then optifine/ctm/glass.
        while (folder.length() > ROOT.length() - 1) {
            String block = this.blocks.get(namespace + ":" + folder);
            if (block != null) return block;
            folder = FileClassifier.parent(folder);
        }

        return null;
    }

    private static @Nullable Properties read(class_3298 resource) {
        try (InputStream stream = resource.method_14482()) {
            Properties properties = new Properties();
            properties.load(new StringReader(new String(stream.readAllBytes(), StandardCharsets.UTF_8)));
            return properties;
        } catch (IOException | IllegalArgumentException e) {
            // Unreadable or malformed files give null, which blockOf treats as naming no block.
            return null;
        }
    }

    /** The first known block named by the rule's match keys. */
    private static @Nullable String blockOf(String namespace, @Nullable Properties properties, Set<String> blocks) {
        if (properties == null) return null;

        // Overlay rules with connect keys are read by the blocks they connect to.
        boolean connects = properties.getProperty("connectBlocks") != null
                || properties.getProperty("connectTiles") != null;
        // Connect keys are used only for overlays that have at least one of them; every other rule
        // is read by its match keys.
        String[] keys = isOverlay(properties) && connects
                ? new String[]{"connectBlocks", "connectTiles"}
                : new String[]{"matchBlocks", "matchTiles"};

        for (String key : keys) {
            String value = properties.getProperty(key);
            if (value == null) continue;

            for (String token : value.trim().split("\\s+")) {
                String name = token;
                int stateStart = name.indexOf('[');
                if (stateStart >= 0) {
                    name = name.substring(0, stateStart);
                }

                String[] parts = name.split(":");
                // Examples: "minecraft:oak_log[axis=y]" loses its state and gives oak_log,
                // "minecraft:oak_log:axis=y" gives oak_log from the second part, and
                // "oak_log:axis=y" keeps the first part because the second holds "=".
                name = parts.length >= 2 && !parts[1].contains("=") ? parts[1] : parts[0];

                if (name.startsWith("block/")) {
                    name = name.substring("block/".length());
                }

                if (blocks.contains(name)) return name;
                // When there is no exact match, FileClassifier.matchAnchor may relax the name, and
                // the result is used only if it is itself a known block.
                String relaxed = FileClassifier.matchAnchor(name, blocks);
                if (blocks.contains(relaxed)) return relaxed;
            }
        }

        return null;
    }
}
