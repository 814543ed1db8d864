/*
 * Holds the mod's settings as a lazily loaded singleton that Gson reads from and writes to JSON in
 * the config directory. get loads once: from texturemixer.json, else from an older file, else from
 * empty defaults. A file that can't be read or parsed is copied aside with a .broken suffix,
 * reported, and replaced in memory by defaults. Every config loaded from disk or imported passes
 * through sanitize, which rebuilds the three id maps as sorted TreeMaps and keeps only valid name
 * rules. toJson and fromJson serve export and import without touching the singleton, and save
 * writes through a temp file and a move.
 */
package com.mg37.texturemixer.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Platform;
import com.mg37.texturemixer.util.Notifier;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.class_2561;

/**
 * The single persisted settings file, {@code <config>/texturemixer.json}.
 *
 * <p>{@code conflicts}, {@code gui} and {@code babies} map asset ids to pack ids.
 */
public final class TextureMixerConfig {
    /**
     * sanitize overwrites version with this value, so any loaded or imported file is stamped
     * current on its next save, whatever version it declared.
     */
    public static final int CURRENT_VERSION = 1;

    /**
     * Pretty printing keeps the file readable by hand; with HTML escaping off, characters such as
     * < or = in names are written literally rather than as Unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * Only get assigns this, on its first call; later calls reuse the same object.
     */
    private static TextureMixerConfig instance;

    public int version = CURRENT_VERSION;
    /** Asset id to pack id. */
    public Map<String, String> conflicts = new TreeMap<>();
    /** GUI sprite/font id to pack id. */
    public Map<String, String> gui = new TreeMap<>();
    /** Adult entity id to pack id, feeding the baby variant. */
    public Map<String, String> babies = new TreeMap<>();
    /** Name-tag assignments. */
    public List<NameRule> names = new ArrayList<>();

    /** One name-tag assignment. */
    public static final class NameRule {
        /**
         * valid() only requires this to be non-null, unlike name and pack, which must also be
         * non-blank, so an empty string passes.
         */
        public String object;
        /** Display name to match. */
        public String name;
        /** Root pack id that the assignment applies to. */
        public String pack;
        /** 1 or higher. */
        public int look = 1;

        /**
         * Gson uses this constructor and then fills the fields, so look stays 1 when the JSON
         * omits it.
         */
        public NameRule() {}

        public NameRule(String object, String name, String pack, int look) {
            this.object = object;
            this.name = name;
            this.pack = pack;
            this.look = look;
        }

        /** Half-written entries are dropped on load, not half-honoured. */
        public boolean valid() {
            return object != null && name != null && !name.isBlank() && pack != null && !pack.isBlank();
        }

        public NameRule copy() {
            return new NameRule(object, name, pack, look);
        }

        @Override
        public boolean equals(Object other) {
            // Compares all four fields, matching hashCode, so a copied rule equals its source.
            return other instanceof NameRule r
                    && Objects.equals(object, r.object) && Objects.equals(name, r.name)
                    && Objects.equals(pack, r.pack) && look == r.look;
        }

        @Override
        public int hashCode() {
            return Objects.hash(object, name, pack, look);
        }
    }

    public static Path path() {
        return Platform.configDir().resolve("texturemixer.json");
    }

    /** Older settings file, read when texturemixer.json is missing. */
    private static Path legacyPath() {
        Path dir = Platform.configDir();
        // Takes packpicker.json if it exists, otherwise variantpicker.json.
        Path packPicker = dir.resolve("packpicker.json");
        return Files.exists(packPicker) ? packPicker : dir.resolve("variantpicker.json");
    }

    public static TextureMixerConfig get() {
        // Because the same object is returned every time, edits made through it reach disk only
        // when save is called on it.
        if (instance == null) instance = load();
        return instance;
    }

    private static TextureMixerConfig load() {
        Path path = path();
        if (!Files.exists(path)) {
            // With neither file present, defaults are returned and nothing is written until save.
            if (!Files.exists(legacyPath())) return new TextureMixerConfig();
            // save always targets path(), so the first save after reading a legacy file creates
            // texturemixer.json and leaves the legacy file in place.
            path = legacyPath();
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            TextureMixerConfig config = GSON.fromJson(reader, TextureMixerConfig.class);
            // Gson returns null for an empty file, which is treated as defaults instead of as an
            // error.
            if (config == null) return new TextureMixerConfig();
            config.sanitize();
            return config;
        } catch (IOException | JsonParseException | IllegalStateException e) {
            TextureMixer.LOGGER.error("Could not read {}, starting with empty settings", path, e);
            // The copy is taken now because the defaults returned below would replace the original
            // file on the next save.
            backupBrokenFile(path);
            Notifier.warn(class_2561.method_43471("texturemixer.toast.config_broken"));
            return new TextureMixerConfig();
        }
    }

    /** Keeps a copy of the bad file next to it. */
    private static void backupBrokenFile(Path path) {
        try {
            // Example: texturemixer.json is copied to texturemixer.json.broken; REPLACE_EXISTING
            // means only the latest broken copy is kept.
            Files.copy(path, path.resolveSibling(path.getFileName() + ".broken"),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            TextureMixer.LOGGER.warn("Could not back up broken config", e);
        }
    }

    /** Serialises supplied settings without touching the live singleton. */
    public static String toJson(Map<String, String> conflicts, Map<String, String> gui, Map<String, String> babies,
                                List<NameRule> names) {
        TextureMixerConfig config = new TextureMixerConfig();
        // Only valid rules are exported, as copies; stripping names and clamping look happen on
        // import, in sanitize.
        config.names = names.stream().filter(NameRule::valid).map(NameRule::copy).toList();
        // TreeMaps sort the keys, so the same settings always serialise to the same JSON whatever
        // map type was passed in.
        config.babies = new TreeMap<>(babies);
        config.conflicts = new TreeMap<>(conflicts);
        config.gui = new TreeMap<>(gui);
        return GSON.toJson(config);
    }

    /** Parses a settings file's contents, throwing {@link JsonParseException} if it isn't one. */
    public static TextureMixerConfig fromJson(String json) {
        TextureMixerConfig config;
        try {
            // Gson runs the field initialisers, so a missing conflicts field shows only in the tree.
            JsonObject tree = JsonParser.parseString(json).getAsJsonObject();
            // Example: {"gui":{}} or even {} lacks a conflicts key and is rejected, which keeps
            // arbitrary JSON from the clipboard out.
            config = tree.has("conflicts") ? GSON.fromJson(tree, TextureMixerConfig.class) : null;
        } catch (RuntimeException e) {
            throw new JsonParseException("Not a Texture Mixer settings file", e);
        }
        // conflicts can still be null here when the input holds "conflicts": null.
        if (config == null || config.conflicts == null)
            throw new JsonParseException("Not a Texture Mixer settings file");
        config.sanitize();
        return config;
    }

    /**
     * Rebuilds each collection instead of filtering in place, so a null collection from the JSON
     * becomes empty and whatever map type Gson built becomes a TreeMap.
     */
    private void sanitize() {
        // Drop malformed entries.
        Map<String, String> cleanConflicts = new TreeMap<>();
        if (conflicts != null)
            conflicts.forEach((a, p) -> {
                // Keeps an entry only with a non-null key and a non-blank pack id; values of "" or
                // "  " are both dropped, while an empty key is kept.
                if (a != null && p != null && !p.isBlank()) cleanConflicts.put(a, p);
            });
        conflicts = cleanConflicts;

        Map<String, String> cleanGui = new TreeMap<>();
        if (gui != null)
            gui.forEach((a, p) -> {
                if (a != null && p != null && !p.isBlank()) cleanGui.put(a, p);
            });
        gui = cleanGui;

        Map<String, String> cleanTypes = new TreeMap<>();
        if (babies != null)
            babies.forEach((t, p) -> {
                if (t != null && p != null && !p.isBlank()) cleanTypes.put(t, p);
            });
        babies = cleanTypes;

        List<NameRule> cleanNames = new ArrayList<>();
        if (names != null)
            for (NameRule rule : names) {
                // Invalid rules are skipped; the surviving rule objects are modified in place and
                // reused, not copied.
                if (rule == null || !rule.valid()) continue;
                // Safe to strip here because valid() has already ruled out a null or blank name; "
                // Rex " becomes "Rex".
                rule.name = rule.name.strip();
                // Clamps look to at least 1: 0 or -3 become 1, and 5 stays 5.
                rule.look = Math.max(1, rule.look);
                cleanNames.add(rule);
            }
        names = cleanNames;

        version = CURRENT_VERSION;
    }

    /** Writes atomically: a temp file and a move, so a crash mid-save can't corrupt the config. */
    public boolean save() {
        Path path = path();
        try {
            Files.createDirectories(path.getParent());
            // Putting the temp file next to the target keeps the move on one file system, which
            // ATOMIC_MOVE requires.
            Path tmp = path.resolveSibling(path.getFileName() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
            // Where an atomic move isn't possible, Files.move throws
            // AtomicMoveNotSupportedException, an IOException, and save reports failure instead of
            // falling back to a plain copy.
            Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return true;
        } catch (IOException e) {
            TextureMixer.LOGGER.error("Could not save {}", path, e);
            Notifier.warn(class_2561.method_43471("texturemixer.toast.save_failed"));
            return false;
        }
    }
}
