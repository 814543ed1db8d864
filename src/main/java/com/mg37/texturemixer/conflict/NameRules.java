package com.mg37.texturemixer.conflict;

import com.mg37.texturemixer.NamedChests;
import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Packs;
import com.mg37.texturemixer.compat.Resources;
import com.mg37.texturemixer.config.TextureMixerConfig;
import com.mg37.texturemixer.pack.GeneratedPack;
import com.mg37.texturemixer.util.Ids;
import com.mg37.texturemixer.variant.VariantPaths;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.jetbrains.annotations.Nullable;

/**
 * Turns the custom-name rules into resources of the generated pack. Chests get per-pack copies of
 * their textures, which {@link NamedChests} points named chests at; items get a CIT rule that
 * matches the name; mobs get a random-entity rule whose first entries match the names.
 */
public final class NameRules {

    private static final String CHESTS = "textures/entity/chest/";
    /** Our own CIT folder, so the rules cannot collide with a pack's. */
    private static final String CIT = "optifine/cit/texturemixer_names/";
    /** "textures.3" gives the key "textures" and the rule number 3. */
    private static final Pattern NUMBERED = Pattern.compile("(.+)\\.(\\d+)");

    private NameRules() {}

    /**
     * Writes into {@code files}, keyed like {@link DependencyResolver#packPath}. Rules are skipped
     * when their object is unknown or locked, or their pack is not loaded or is no source of the
     * object. For one object and name, the first rule wins, as for chests at render time.
     */
    public static void write(ConflictScanner.ConflictScanResult scan, List<TextureMixerConfig.NameRule> names,
                             Map<String, class_3262> packs, class_3300 resources, Map<String, byte[]> files)
            throws IOException {
        Set<String> seen = new HashSet<>();
        // All names of one mob share its properties file, so mob rules are gathered first.
        Map<ConflictScanner.ConflictObject, List<TextureMixerConfig.NameRule>> mobs = new LinkedHashMap<>();
        for (TextureMixerConfig.NameRule rule : names) {
            ConflictScanner.ConflictObject obj = scan.get(rule.object);
            class_3262 pack = packs.get(rule.pack);
            if (obj == null || pack == null || obj.isLocked(scan) || !obj.sources().contains(rule.pack)) continue;
            if (!seen.add(rule.object + "|" + rule.name.trim().toLowerCase(Locale.ROOT))) continue;
            switch (obj.category()) {
                case BLOCKS -> chests(obj, rule.pack, pack, files);
                case ITEMS -> item(obj, rule, pack, files);
                case MOBS -> mobs.computeIfAbsent(obj, o -> new ArrayList<>()).add(rule);
                default -> { }
            }
        }
        for (var e : mobs.entrySet()) mob(e.getKey(), e.getValue(), packs, resources, files);
    }

    /**
     * Copies each chest texture the pack has for the object to the name {@link NamedChests#texture}
     * asks for. Nothing name-specific is written: names are matched when the chest is drawn.
     */
    private static void chests(ConflictScanner.ConflictObject obj, String packId, class_3262 pack,
                               Map<String, byte[]> files) throws IOException {
        for (class_2960 file : obj.files(packId)) {
            String path = file.method_12832();
            // Only minecraft:textures/entity/chest/<stem>.png, the one file NamedChests checks.
            if (!file.method_12836().equals("minecraft") || !path.startsWith(CHESTS) || !path.endsWith(".png")
                    || path.indexOf('/', CHESTS.length()) >= 0) continue;
            String stem = path.substring(CHESTS.length(), path.length() - ".png".length());
            copy(pack, file, "assets/minecraft/" + CHESTS + NamedChests.copyName(packId, stem) + ".png", files);
        }
    }

    /** A CIT rule giving items with the name the pack's texture, copied under a per-pack name. */
    private static void item(ConflictScanner.ConflictObject obj, TextureMixerConfig.NameRule rule, class_3262 pack,
                             Map<String, byte[]> files) throws IOException {
        // An armor object ("armor/iron") stands for several items and has no single id to match.
        if (obj.name().contains("/")) return;
        List<class_2960> own = obj.files(rule.pack);
        class_2960 texture = own.stream()
                .filter(f -> FileClassifier.stem(f.method_12832()).equals(obj.name()) && f.method_12832().endsWith(".png"))
                .findFirst().orElseGet(() -> DependencyResolver.firstOwnTexture(pack, own));
        String copy = CIT + NamedChests.copyName(rule.pack, obj.name()) + ".png";
        if (texture == null || !copy(pack, texture, "assets/" + obj.namespace() + "/" + copy, files)) {
            TextureMixer.LOGGER.warn("Name rule \"{}\" for {}: {} has no texture for it", rule.name, rule.object, rule.pack);
            return;
        }
        // A weight above the packs' usual 0 keeps a pack's own rule for the item from winning.
        String properties = "# Texture Mixer: items named \"" + value(rule.name) + "\" take the look of " + value(rule.pack) + "\n"
                + "type=item\n"
                + "items=" + obj.namespace() + ":" + obj.name() + "\n"
                + "texture=" + obj.namespace() + ":" + copy + "\n"
                + "weight=100\n"
                + "components.custom_name=" + value(matcher(rule.name)) + "\n";
        // The name's tag keeps the rules of different names for one item apart.
        files.put("assets/" + obj.namespace() + "/" + CIT + obj.name() + "_" + GuiSplitBuilder.packTag(rule.name)
                + ".properties", properties.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The random-entity rule of one mob: each name takes its pack's look, copied as a variant
     * number nothing else uses, and the rules that applied before follow, renumbered.
     */
    private static void mob(ConflictScanner.ConflictObject obj, List<TextureMixerConfig.NameRule> rules,
                            Map<String, class_3262> packs, class_3300 resources, Map<String, byte[]> files)
            throws IOException {
        class_2960 base = baseTexture(obj);
        if (base == null) return;
        String ns = base.method_12836();
        String rel = VariantPaths.relativePath(base);
        StringBuilder out = new StringBuilder("# Texture Mixer: named mobs first, then the rules that applied before\n");
        Map<String, Integer> copies = new HashMap<>();
        int number = 0;
        for (TextureMixerConfig.NameRule rule : rules) {
            class_3262 pack = packs.get(rule.pack);
            class_2960 look = lookFile(pack, base, rule.look);
            if (look == null) {
                TextureMixer.LOGGER.warn("Name rule \"{}\" for {}: {} has no look {}", rule.name, rule.object, rule.pack, rule.look);
                continue;
            }
            // Names sharing a pack and look share one copy.
            Integer variant = copies.get(rule.pack + "|" + look);
            if (variant == null) {
                variant = 2;
                while (copies.containsValue(variant) || variantExists(base, variant, resources, files)) variant++;
                class_2960 target = variantFile(base, variant, VariantPaths.OPTIFINE_ROOT);
                if (target == null || !copy(pack, look, DependencyResolver.packPath(target), files)) continue;
                copies.put(rule.pack + "|" + look, variant);
            }
            number++;
            out.append("textures.").append(number).append('=').append(variant).append('\n');
            out.append("name.").append(number).append('=').append(value(matcher(rule.name))).append('\n');
        }
        if (number == 0) return;

        class_2960 id = Ids.of(ns, VariantPaths.OPTIFINE_ROOT + rel + ".properties");
        byte[] existing = files.get(DependencyResolver.packPath(id));
        if (existing == null) existing = GuiSplitBuilder.readNormal(resources, id);
        if (existing != null) {
            appendRenumbered(existing, number, out);
        } else {
            // Without a properties file every numbered variant was picked at random; our own
            // file would end that, so a last rule keeps them.
            int last = 1;
            while (!copies.containsValue(last + 1) && variantExists(base, last + 1, resources, files)) last++;
            if (last > 1) out.append("textures.").append(number + 1).append("=1-").append(last).append('\n');
        }
        files.put(DependencyResolver.packPath(id), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The mob's own entity texture: the one named after the mob, else the shortest. */
    static @Nullable class_2960 baseTexture(ConflictScanner.ConflictObject obj) {
        class_2960 best = null;
        for (String source : obj.sources())
            for (class_2960 file : obj.files(source)) {
                if (VariantPaths.relativePath(file) == null) continue;
                if (FileClassifier.stem(file.method_12832()).equals(obj.name())) return file;
                if (best == null || file.method_12832().length() < best.method_12832().length()) best = file;
            }
        return best;
    }

    /**
     * The pack's file for a look: look 1 is the base texture itself, look N the numbered variant
     * under the first root that has it.
     */
    static @Nullable class_2960 lookFile(class_3262 pack, class_2960 base, int look) throws IOException {
        for (String root : look < 2 ? new String[] {VariantPaths.VANILLA_ROOT} : VariantPaths.ALL_ROOTS) {
            class_2960 file = variantFile(base, look, root);
            if (file != null && Packs.resource(pack, file) != null) return file;
        }
        return null;
    }

    /** cow.png with number 3 under optifine/random/entity/ gives optifine/random/entity/cow/cow3.png. */
    private static @Nullable class_2960 variantFile(class_2960 base, int number, String root) {
        class_2960 numbered = class_2960.method_12829(VariantPaths.withVariantSuffix(base.toString(), number));
        String rel = numbered == null ? null : VariantPaths.relativePath(numbered);
        return rel == null ? null : Ids.tryBuild(base.method_12836(), root + rel + ".png");
    }

    /** Whether any root holds this variant, in our files or the packs below ours. */
    private static boolean variantExists(class_2960 base, int number, class_3300 resources, Map<String, byte[]> files) {
        for (String root : VariantPaths.ALL_ROOTS) {
            class_2960 file = variantFile(base, number, root);
            if (file == null) continue;
            if (files.containsKey(DependencyResolver.packPath(file))) return true;
            for (class_3298 r : Resources.stack(resources, file))
                if (!GeneratedPack.isOurs(Packs.sourceId(r))) return true;
        }
        return false;
    }

    /** Appends the numbered rules of an existing properties file, moved after the first {@code offset}. */
    private static void appendRenumbered(byte[] existing, int offset, StringBuilder out) throws IOException {
        Properties p = new Properties();
        p.load(new StringReader(new String(existing, StandardCharsets.UTF_8)));
        Map<Integer, Map<String, String>> numbered = new TreeMap<>();
        Map<String, String> other = new TreeMap<>();
        for (String key : p.stringPropertyNames()) {
            Matcher m = NUMBERED.matcher(key);
            if (m.matches()) numbered.computeIfAbsent(Integer.parseInt(m.group(2)), n -> new TreeMap<>())
                    .put(m.group(1), p.getProperty(key));
            else other.put(key, p.getProperty(key));
        }
        other.forEach((k, v) -> out.append(k).append('=').append(value(v)).append('\n'));
        int number = offset;
        for (Map<String, String> rule : numbered.values()) {
            number++;
            for (var e : rule.entrySet())
                out.append(e.getKey()).append('.').append(number).append('=').append(value(e.getValue())).append('\n');
        }
    }

    /**
     * Matches the name ignoring case, as chests do; a * or ? in a name acts as a wildcard.
     */
    private static String matcher(String name) {
        return "ipattern:" + name.trim();
    }

    /** A properties value: backslashes doubled, and anything beyond ASCII as a \\u escape. */
    private static String value(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '\\') sb.append("\\\\");
            else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    /** Copies a pack file and its .mcmeta; false when the pack lacks the file. */
    private static boolean copy(class_3262 pack, class_2960 file, String target, Map<String, byte[]> files)
            throws IOException {
        byte[] bytes = GuiSplitBuilder.read(pack, file);
        if (bytes == null) return false;
        files.put(target, bytes);
        class_2960 meta = Ids.tryBuild(file.method_12836(), file.method_12832() + ".mcmeta");
        byte[] mcmeta = meta == null ? null : GuiSplitBuilder.read(pack, meta);
        if (mcmeta != null) files.put(target + ".mcmeta", mcmeta);
        return true;
    }
}
