/*
 * Reads the rule files of several resource-pack formats through the resource manager and records
 * which game object, as a FileClassifier.Classification, each rule and each file it references
 * belongs to. It also provides static path tests for those formats and fixed byte contents that
 * replace a rule when another pack was picked. read() is the single filling step: it runs the
 * per-format readers in a fixed order, and each reader writes into three shared maps (exact file
 * ids, id prefixes and rule folders). objectOf() answers lookups from those maps, so it only finds
 * something after read() has run. Because every store uses putIfAbsent, the first reader to claim
 * a key keeps it.
 */
package com.mg37.texturemixer.conflict;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mg37.texturemixer.compat.Json;
import com.mg37.texturemixer.compat.Packs;
import com.mg37.texturemixer.compat.Resources;
import com.mg37.texturemixer.conflict.FileClassifier.Classification;
import com.mg37.texturemixer.pack.GeneratedPack;
import com.mg37.texturemixer.util.Ids;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.jetbrains.annotations.Nullable;

/**
 * Reads pack rule files and maps the rules and the files they touch to the
 * object they target. Entries are kept per file, per id prefix and per rule folder.
 */
public final class PackRules {

    /** Roots of animation rules. */
    private static final String[] ANIM_ROOTS = {"optifine/anim/", "mcpatcher/anim/", "animatica/anim/"};
    /**
     * The trailing slash on these roots matters: readers drop the last character to get the folder
     * to list, while the path tests use startsWith on the full root.
     */
    public static final String GUI_ROOT = "optifine/gui/container/";
    /**
     * skyWorld takes the path segment right after one of these roots as the sky world folder.
     */
    public static final String[] SKY_ROOTS = {"optifine/sky/", "mcpatcher/sky/"};
    /**
     * read() appends the subfolders blocks, items and entities to this root, and disabledFusion
     * checks for the entities subfolder.
     */
    public static final String FUSION_MODIFIERS = "fusion/model_modifiers/";
    public static final String FUSION_ENTITY_MODELS = "fusion/entity_models/";
    /**
     * isTargetedPolytone reads the folder name that directly follows this root; readPolytone
     * builds its roots from the keys of POLYTONE_PROBES instead.
     */
    public static final String POLYTONE = "polytone/";
    /** Folders of Variants-CIT item modules. */
    public static final String[] VCIT_MODULES = {"variants-cit/item/", "variants-cit/modules/", "variant-cits/item/"};
    /** Library folders a module's model prefix reaches into. */
    public static final String[] VCIT_LIBRARIES = {"textures/item/", "models/item/", "items/"};
    /**
     * Fixed path of a splash background texture, compared as a plain string.
     */
    public static final String PUZZLE_BACKGROUND = "puzzle/splash_background.png";
    public static final String BETTERGRASS_STATES = "bettergrass/states/";
    public static final byte[] DISABLED_BETTERGRASS = "{\"type\":\"texturemixer_off\"}".getBytes(StandardCharsets.UTF_8);
    public static final String[] CIT_ROOTS = {"optifine/cit/", "mcpatcher/cit/", "citresewn/cit/"};
    /**
     * The replacement still reads as an item rule, but its keys restrict it to a structure_void
     * item whose custom_name component is texturemixer:off.
     */
    public static final byte[] DISABLED_CIT = """
            # Texture Mixer: another pack was picked for this item, this rule is turned off
            type=item
            items=minecraft:structure_void
            texture=minecraft:textures/item/structure_void.png
            components.custom_name=texturemixer:off
            """.getBytes(StandardCharsets.UTF_8);
    public static final String ATHENA = "athena/";
    public static final byte[] DISABLED_ATHENA = "{}".getBytes(StandardCharsets.UTF_8);
    /** Texture names of containers named by alias. */
    private static final Map<String, String> CONTAINER_TEXTURES = Map.of(
            "chest", "generic_54", "trapped_chest", "generic_54", "ender_chest", "generic_54",
            "barrel", "generic_54", "crafting", "crafting_table", "enchantment", "enchanting_table",
            "creative", "creative_inventory/tab_items", "player", "inventory");
    /** Root of json sky files. */
    public static final String SKY = "sky/";
    public static final byte[] DISABLED_NUIT = "{\"schemaVersion\":2,\"type\":\"texturemixer:off\"}"
            .getBytes(StandardCharsets.UTF_8);

    /** Owners by file id ("namespace:path"), by id prefix and by rule folder. */
    private final Map<String, Classification> files = new HashMap<>();
    /**
     * Filled only by readVariantsCit. objectOf tests each key with startsWith against the full
     * "namespace:path" string and returns the first match in HashMap iteration order.
     */
    private final Map<String, Classification> prefixes = new HashMap<>();
    /**
     * Keys have the form "namespace:folder". add() fills it for animation and GUI files, and
     * readCit fills it for folders that hold exactly one rule; objectOf searches it only below a
     * ruleRoot.
     */
    private final Map<String, Classification> folders = new HashMap<>();

    /**
     * Readers run in this order: animation, GUI properties, GUI ini, Polytone, skies,
     * Variants-CIT, BetterGrass, CIT, then Fusion. All writes use putIfAbsent, so when two readers
     * name the same file, the earlier one keeps ownership. For example, a texture named by an
     * animation rule and also by a CIT rule keeps the animation rule's owner.
     */
    public void read(class_3300 manager, FileClassifier.Anchors anchors) {
        // Each animation root is listed as a folder without its trailing slash, and only its
        // .properties files are read.
        for (String root : ANIM_ROOTS) {
        // An animation rule belongs to the texture it animates.
        for (var entry : rules(manager, root.substring(0, root.length() - 1), ".properties").entrySet()) {
            class_2960 id = entry.getKey();
            Properties p = load(entry.getValue());
            // The "to" texture is resolved relative to the rule's own folder. If the rule fails to
            // load, has no "to", or the value cannot form an id, the rule is skipped.
            class_2960 target = p == null ? null : resolve(id, p.getProperty("to"));
            if (target == null) continue;
            // The owner comes from classifying the animated texture itself. When
            // FileClassifier.classify finds no object for it, neither the rule nor its "from" file
            // is recorded.
            Classification c = FileClassifier.classify(target.method_12836(), target.method_12832(), anchors);
            if (c == null) continue;
            // The classification is passed through Classification.in with the target's namespace
            // before it is stored.
            c = c.in(target.method_12836());
            // Both the rule and its "from" source are recorded, and add() also claims each of
            // their parent folders. A missing "from" resolves to null, which add() ignores.
            add(id, c);
            add(resolve(id, p.getProperty("from")), c);
        }
        }
        for (var entry : rules(manager, GUI_ROOT.substring(0, GUI_ROOT.length() - 1), ".properties").entrySet()) {
            class_2960 id = entry.getKey();
            Properties p = load(entry.getValue());
            // A rule that fails to load or names no container is skipped, so its texture keys are
            // never read.
            String container = p == null ? null : p.getProperty("container");
            if (container == null || container.isBlank()) continue;
            String name = container.trim();
            // Aliases map through CONTAINER_TEXTURES and unknown names pass through unchanged. For
            // example, "chest" gives container/generic_54 and "furnace" gives container/furnace.
            // Unlike guiObject, no namespace is given here.
            Classification c = new Classification(Category.GUI,
                    "container/" + CONTAINER_TEXTURES.getOrDefault(name, name));
            add(id, c);
            // Every "texture" and "texture.*" key is resolved relative to the rule. For example,
            // texture.large=./big.png in optifine/gui/container/chest/a.properties gives
            // optifine/gui/container/chest/big.png in the rule's namespace.
            for (String key : p.stringPropertyNames())
                if (key.equals("texture") || key.startsWith("texture."))
                    add(resolve(id, p.getProperty(key)), c);
        }
        readOptiGuiIni(manager);
        readPolytone(manager, anchors);
        readSkies(manager);
        readVariantsCit(manager, anchors);
        readBetterGrass(manager, anchors);
        readCit(manager, anchors);
        // A Fusion modifier belongs to the blockstate, item or entity model of its
        // first target.
        for (String kind : new String[] {"blocks", "items", "entities"})
            for (var entry : rules(manager, FUSION_MODIFIERS + kind, ".json").entrySet()) {
                // Only the first parseable target of the modifier counts. Modifiers that cannot be
                // read or have no usable target are skipped.
                class_2960 target = fusionTarget(entry.getValue());
                if (target == null) continue;
                // The probe is the file that would define the target in the vanilla layout. For
                // example, minecraft:oak_log under blocks is probed as blockstates/oak_log.json,
                // and under entities as emf/cem/oak_log.jem.
                String probe = switch (kind) {
                    case "blocks" -> "blockstates/" + target.method_12832() + ".json";
                    case "items" -> "items/" + target.method_12832() + ".json";
                    default -> "emf/cem/" + target.method_12832() + ".jem";
                };
                Classification c = FileClassifier.classify(target.method_12836(), probe, anchors);
                // Only the modifier file itself is recorded; no folder entry is added.
                if (c != null) files.putIfAbsent(entry.getKey().toString(), c.in(target.method_12836()));
            }
    }

    /** Ties Polytone modifier files to the blockstate, item, entity model or
     * particle of their target. */
    private void readPolytone(class_3300 manager, FileClassifier.Anchors anchors) {
        // POLYTONE_PROBES pairs each folder with the format string of the file that defines its
        // target. Map.ofEntries iterates in no fixed order, but each file belongs to only one
        // folder, so the order does not change the result.
        for (var folder : POLYTONE_PROBES.entrySet()) {
            String root = "polytone/" + folder.getKey() + "/";
            // The empty suffix lists every file in the folder. This local map hides the field of
            // the same name, which is why the store below goes through this.files.
            var files = rules(manager, root.substring(0, root.length() - 1), "");
            for (var entry : files.entrySet()) {
                class_2960 id = entry.getKey();
                String path = id.method_12832();
                if (!path.endsWith(".json") && !path.endsWith(".png")) continue;
                // The stem keeps any subfolders below the root. For example,
                // polytone/block_modifiers/foo/stone.png gives the stem foo/stone.
                String stem = path.substring(root.length(), path.lastIndexOf('.'));
                // The json of the same name holds the targets, for its png too.
                class_2960 json = Ids.tryBuild(id.method_12836(), root + stem + ".json");
                // A png looks up the json with the same stem, so both files resolve to the json's
                // first target. If that json is absent or names no usable target, the code falls
                // back to the stem.
                class_2960 target = json != null && files.containsKey(json)
                        ? polytoneTarget(files.get(json)) : null;
                if (target == null)
                    // Without targets, the file name is the target.
                    target = Ids.tryBuild(id.method_12836(), stem);

                if (target == null) continue;
                String probe = target.method_12832();
                // Flowing fluids share the blockstate of the still fluid.
                if (folder.getKey().startsWith("fluid_") && probe.startsWith("flowing_"))
                    probe = probe.substring("flowing_".length());
                Classification c = FileClassifier.classify(target.method_12836(), String.format(folder.getValue(), probe), anchors);
                if (c != null) this.files.putIfAbsent(id.toString(), c.in(target.method_12836()));
            }
        }
    }

    /** A Variants-CIT module belongs to the item it names, or the item its file
     * is named after; so do the files its model prefix reaches. */
    private void readVariantsCit(class_3300 manager, FileClassifier.Anchors anchors) {
        // All three module folders are read the same way; the topmost non-generated copy of each
        // module is chosen by rules().
        for (String folder : VCIT_MODULES)
            for (var entry : rules(manager, folder.substring(0, folder.length() - 1), ".json").entrySet()) {
                class_2960 id = entry.getKey();
                JsonObject rule = jsonObject(entry.getValue());
                if (rule == null) continue;
                String itemId = vcitTarget(rule);
                // Without an item in the json, the file name minus its folder and .json is used.
                // For example, variants-cit/item/diamond_sword.json gives diamond_sword in the
                // module's namespace.
                class_2960 item = itemId != null ? class_2960.method_12829(itemId) : Ids.tryBuild(id.method_12836(),
                        id.method_12832().substring(folder.length(), id.method_12832().length() - ".json".length()));
                Classification c = item == null ? null
                        : FileClassifier.classify(item.method_12836(), "items/" + item.method_12832() + ".json", anchors);
                // Modules whose item does not classify are skipped entirely, including their model
                // prefix.
                if (c == null) continue;
                c = c.in(item.method_12836());
                files.putIfAbsent(id.toString(), c);
                // The model prefix applies under every library folder.
                String prefix = vcitPrefix(rule);
                if (prefix != null)
                    for (String library : VCIT_LIBRARIES)
                        prefixes.putIfAbsent(id.method_12836() + ":" + library + prefix, c);
            }
    }

    /** The data files a BetterGrass state names belong to the state's object. */
    private void readBetterGrass(class_3300 manager, FileClassifier.Anchors anchors) {
        // Unlike rules(), this lists whole stacks and reads every non-generated copy of a state
        // file, so the data files named by each copy are all claimed.
        String root = BETTERGRASS_STATES.substring(0, BETTERGRASS_STATES.length() - 1);
        for (var entry : Resources.listStacks(manager, root,
                id -> id.method_12832().endsWith(".json")).entrySet()) {
            class_2960 id = entry.getKey();
            // The owner comes from classifying the state file's own path, not from the data files
            // it names.
            Classification c = FileClassifier.classify(id.method_12836(), id.method_12832(), anchors);
            if (c == null) continue;
            for (class_3298 resource : entry.getValue()) {
                if (GeneratedPack.isOurs(Packs.sourceId(resource))) continue;
                // jsonObject returns null for unreadable or non-object files, which
                // readBetterGrassData ignores.
                readBetterGrassData(jsonObject(resource), c.in(id.method_12836()));
            }
        }
    }

    /** Every {@code data} string anywhere in the state names a json file. */
    private void readBetterGrassData(@Nullable JsonObject root, Classification c) {
        if (root == null) return;
        walkStrings(root, "", (key, value) -> {
            // A "data" string at any depth counts, and .json is appended to the parsed id. For
            // example, "data":"minecraft:bettergrass/grass" claims
            // minecraft:bettergrass/grass.json.
            class_2960 data = key.equals("data") ? class_2960.method_12829(value) : null;
            if (data != null) files.putIfAbsent(
                    data.method_12836() + ":" + data.method_12832() + ".json", c);
        });
    }

    public static boolean isBetterGrassState(String path) {
        return path.startsWith(BETTERGRASS_STATES) && path.endsWith(".json");
    }

    /** The first item a module names, under {@code items} or {@code item}. */
    static @Nullable String vcitTarget(JsonObject rule) {
        // When "items" is present, "item" is not looked at. An array is reduced to its first
        // element. An empty array stays an array and so yields null, as does an object.
        var items = rule.has("items") ? rule.get("items") : rule.get("item");
        if (items != null && items.isJsonArray() && items.getAsJsonArray().size() > 0)
            items = items.getAsJsonArray().get(0);
        return items != null && items.isJsonPrimitive() ? items.getAsString() : null;
    }

    /** A module's model prefix without its namespace and {@code item/}. */
    public static @Nullable String vcitPrefix(JsonObject module) {
        var prefix = module.get("modelPrefix");
        if (prefix == null || !prefix.isJsonPrimitive() || prefix.getAsString().isEmpty()) return null;
        var value = prefix.getAsString();
        // Only the first colon splits off the namespace. For example, "mymod:item/x/" becomes
        // "x/", while "block/x" passes through unchanged.
        value = value.contains(":") ? value.substring(value.indexOf(':') + 1) : value;
        return value.startsWith("item/") ? value.substring("item/".length()) : value;
    }

    private void readCit(class_3300 manager, FileClassifier.Anchors anchors) {
        // rules counts rule ids per "namespace:folder". owners keeps the first classified rule per
        // folder. Together they decide which folders get a folder entry at the end.
        Map<String, Integer> rules = new HashMap<>();
        Map<String, Classification> owners = new HashMap<>();
        for (String root : CIT_ROOTS) {
        for (var entry : Resources.listStacks(manager, root.substring(0, root.length() - 1),
                id -> id.method_12832().endsWith(".properties")).entrySet()) {
            class_2960 id = entry.getKey();
            String folder = id.method_12836() + ":" + FileClassifier.parent(id.method_12832());
            // Every listed rule id counts once, whether or not it classifies. So a folder with two
            // rules, only one of them usable, gets no folder entry.
            rules.merge(folder, 1, Integer::sum);
            // Every non-generated copy of the rule in the stack is read, so files named by lower
            // copies are claimed as well.
            for (class_3298 resource : entry.getValue()) {
                if (GeneratedPack.isOurs(Packs.sourceId(resource))) continue;
                Properties p = load(resource);
                Classification c = p == null ? null : citObject(p, anchors);
                if (c == null) continue;
                files.putIfAbsent(id.toString(), c);
                owners.putIfAbsent(folder, c);
                // The texture and model named like the rule go with it.
                String stem = id.method_12832().substring(0, id.method_12832().length() - ".properties".length());
                files.putIfAbsent(id.method_12836() + ":" + stem + ".png", c);
                files.putIfAbsent(id.method_12836() + ":" + stem + ".json", c);
                for (String key : p.stringPropertyNames()) {
                    boolean model = key.equals("model") || key.startsWith("model.");
                    if (!model && !key.equals("texture") && !key.startsWith("texture.") && !key.equals("tile"))
                        continue;
                    class_2960 file = resolve(id, p.getProperty(key));
                    // resolve() adds .png when a name has no extension, so model=fire_model first
                    // resolves to fire_model.png and is turned back into fire_model.json here.
                    if (file != null && model && file.method_12832().endsWith(".png"))
                        file = Ids.tryBuild(file.method_12836(), file.method_12832()
                                .substring(0, file.method_12832().length() - ".png".length()) + ".json");
                    if (file != null) files.putIfAbsent(file.toString(), c);
                }
            }
        }
        }
        // A folder holding a single rule belongs to that rule's object.
        rules.forEach((folder, count) -> { if (count == 1 && owners.containsKey(folder)) folders.putIfAbsent(folder, owners.get(folder)); });
    }

    private static @Nullable Classification citObject(Properties p, FileClassifier.Anchors anchors) {
        // A missing type counts as item. Enchantment rules all map to the item glint texture in
        // the minecraft namespace, whatever they list.
        String type = p.getProperty("type", "item").trim();
        if (type.equals("enchantment"))
            return new Classification(Category.OTHER, "textures/misc/enchanted_glint_item", "minecraft");
        // matchItems is read only when "items" is absent. Only the first whitespace-separated
        // entry is used, so a rule for several items belongs to the first one.
        String items = p.getProperty("items", p.getProperty("matchItems", "")).trim();
        if (items.isEmpty()) return null;
        class_2960 item = class_2960.method_12829(items.split("\\s+")[0]);
        if (item == null) return null;
        if (type.equals("armor")) {
            String name = item.method_12832();
            // The material is the text before the first underscore. For example, golden_chestplate
            // gives gold, turtle_helmet gives turtle_scute and diamond_boots gives diamond; a name
            // with no underscore is kept whole.
            int cut = name.indexOf('_');
            String material = cut > 0 ? name.substring(0, cut) : name;
            material = material.equals("golden") ? "gold" : material.equals("turtle") ? "turtle_scute" : material;
            return new Classification(Category.ITEMS, "armor/" + material, item.method_12836());
        }
        Classification c = FileClassifier.classify(item.method_12836(), "items/" + item.method_12832() + ".json", anchors);
        return c == null ? null : c.in(item.method_12836());
    }

    /**
     * Matches the roots and suffix that readCit lists.
     */
    public static boolean isCitRule(String path) {
        if (!path.endsWith(".properties")) return false;
        for (String root : CIT_ROOTS) if (path.startsWith(root)) return true;
        return false;
    }

    /**
     * Matches the folders and suffix that readVariantsCit lists.
     */
    public static boolean isVcitModule(String path) {
        for (String folder : VCIT_MODULES)
            if (path.startsWith(folder) && path.endsWith(".json")) return true;
        return false;
    }

    /**
     * Returns null when the resource cannot be read, when parsing throws any runtime exception, or
     * when the root is not an object.
     */
    private static @Nullable JsonObject jsonObject(class_3298 resource) {
        try (InputStream in = resource.method_14482()) {
            return Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)) instanceof JsonObject o ? o : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A sky json belongs to the OptiFine sky world of the dimension it names,
     * the overworld if it names none; every texture it names goes with it. */
    private void readSkies(class_3300 manager) {
        // Every namespace's sky/ folder is listed. A file that cannot be read or parsed is skipped
        // before anything is recorded for it.
        for (var entry : rules(manager, SKY.substring(0, SKY.length() - 1), ".json").entrySet()) {
            JsonElement root;
            try (InputStream in = entry.getValue().method_14482()) {
                root = Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                continue;
            }
            // The first namespaced id under any of these keys is the dimension.
            String[] dimension = {null};
            List<String> textures = new ArrayList<>();
            walkStrings(root, "", (key, value) -> {
                // The key test also applies to array items, because walkStrings passes an array's
                // key down to its elements. For example, {"dimensions":["minecraft:the_nether"]}
                // yields minecraft:the_nether.
                if (dimension[0] == null
                        && (key.equals("dimensions") || key.equals("worlds") || key.equals("entries"))
                        && value.contains(":"))
                    dimension[0] = value;
                // Any string ending in .png, under any key, is treated as a texture. Strings that
                // do not parse as ids are dropped further down.
                if (value.endsWith(".png")) textures.add(value);
            });
            // The test uses endsWith, so any namespace's the_nether maps to world-1 and its
            // the_end to world1. Every other dimension, or none at all, maps to world0.
            String world = dimension[0] == null ? "world0"
                    : dimension[0].endsWith("the_nether") ? "world-1"
                    : dimension[0].endsWith("the_end") ? "world1" : "world0";
            // All sky files share classifications in the minecraft namespace, so two packs' skies
            // for the same dimension compete for one object.
            Classification c = new Classification(Category.OTHER, "optifine/sky/" + world, "minecraft");
            files.putIfAbsent(entry.getKey().toString(), c);
            for (String texture : textures) {
                class_2960 id = class_2960.method_12829(texture);
                if (id != null) files.putIfAbsent(id.toString(), c);
            }
        }
    }

    /** Visits every string in the json with the key it sits under. */
    private static void walkStrings(@Nullable JsonElement element, String key, StringVisitor visitor) {
        // Arrays pass their own key to each element. Only string primitives reach the visitor;
        // numbers, booleans and nulls do not. The top-level call uses the key "".
        if (element instanceof JsonObject object) for (var entry : object.entrySet()) walkStrings(entry.getValue(), entry.getKey(), visitor);
        else if (element instanceof JsonArray array) for (JsonElement item : array) walkStrings(item, key, visitor);
        else if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString())
            visitor.visit(key, element.getAsString());
    }

    /**
     * Callback that walkStrings calls once for each string value, with the key it sits under.
     */
    private interface StringVisitor { void visit(String key, String value); }

    /**
     * Matches the files readSkies lists.
     */
    public static boolean isSky(String path) {
        return path.startsWith(SKY) && path.endsWith(".json");
    }

    /**
     * Each value takes the target path, with flowing_ already stripped for fluids, through
     * String.format.
     */
    private static final Map<String, String> POLYTONE_PROBES = Map.ofEntries(
            Map.entry("block_modifiers", "blockstates/%s.json"),
            Map.entry("block_properties", "blockstates/%s.json"),
            Map.entry("fluid_modifiers", "blockstates/%s.json"),
            Map.entry("fluid_properties", "blockstates/%s.json"),
            Map.entry("item_modifiers", "items/%s.json"),
            Map.entry("item_properties", "items/%s.json"),
            Map.entry("entity_modifiers", "emf/cem/%s.jem"),
            Map.entry("particle_modifiers", "particles/%s.json"));

    /** Polytone folders whose files name targets. */
    private static final Set<String> POLYTONE_TARGETED = Set.of(
            "block_modifiers", "block_properties", "fluid_modifiers", "fluid_properties",
            "item_modifiers", "item_properties", "entity_modifiers", "particle_modifiers",
            "biome_modifiers", "biome_effects", "dimension_modifiers", "dimension_effects", "lightmaps");

    /**
     * Replacement json whose single target carries required set to false and the id
     * texturemixer:none.
     */
    public static final byte[] DISABLED_POLYTONE = "{\"targets\":[{\"id\":\"texturemixer:none\",\"required\":false}]}"
            .getBytes(StandardCharsets.UTF_8);

    /**
     * "targets" may be an array or a single value, and each item may be an object with "id" or a
     * bare string. Tags starting with # are skipped, and the first id that parses wins. Read or
     * parse errors give null.
     */
    private static @Nullable class_2960 polytoneTarget(class_3298 resource) {
        try (InputStream in = resource.method_14482()) {
            var root = Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            var targets = root instanceof JsonObject object ? object.get("targets") : null;
            if (targets == null) return null;
            for (var item : targets.isJsonArray() ? targets.getAsJsonArray() : List.of(targets)) {
                var name = item instanceof JsonObject object ? object.get("id") : item;
                if (name == null || !name.isJsonPrimitive() || name.getAsString().startsWith("#")) continue;
                class_2960 id = class_2960.method_12829(name.getAsString());
                if (id != null) return id;
            }
        } catch (IOException | RuntimeException ignored) {}
        return null;
    }

    /** Whether the path is a Polytone file in a folder whose files name targets. */
    public static boolean isTargetedPolytone(String path) {
        // For example, polytone/biome_effects/x.json passes, while polytone/x.json fails because
        // no slash follows the root. POLYTONE_TARGETED also includes folders that readPolytone
        // never reads.
        if (!path.startsWith(POLYTONE) || !(path.endsWith(".json") || path.endsWith(".png"))) return false;
        int slash = path.indexOf('/', POLYTONE.length());
        return slash > 0 && POLYTONE_TARGETED.contains(path.substring(POLYTONE.length(), slash));
    }

    /**
     * Expects a path that contains a dot. For example, polytone/block_modifiers/stone.png becomes
     * polytone/block_modifiers/stone.json.
     */
    public static String polytoneJson(String path) {
        return path.substring(0, path.lastIndexOf('.')) + ".json";
    }

    /**
     * Only an array of targets is accepted. Each item is either a string or an object with a
     * primitive "block", and the first one that parses is returned.
     */
    private static @Nullable class_2960 fusionTarget(class_3298 resource) {
        try (InputStream in = resource.method_14482()) {
            var root = Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!(root instanceof JsonObject object) || !(object.get("targets") instanceof JsonArray targets)) return null;
            for (var item : targets) {
                String id = item.isJsonPrimitive() ? item.getAsString()
                        : item instanceof JsonObject target && target.get("block") != null && target.get("block").isJsonPrimitive()
                        ? target.get("block").getAsString() : null;
                class_2960 target = id == null ? null : class_2960.method_12829(id);
                if (target != null) return target;
            }
        } catch (IOException | RuntimeException ignored) {}
        return null;
    }

    public static boolean isFusionModifier(String path) {
        return path.startsWith(FUSION_MODIFIERS) && path.endsWith(".json");
    }

    public static boolean isFusionEntityModel(String path) {
        return path.startsWith(FUSION_ENTITY_MODELS)
                && (path.endsWith(".jem") || path.endsWith(".json"));
    }

    // An emptied modifier; entity modifiers also carry an empty layer map.
    public static byte[] disabledFusion(String path) {
        // Only modifiers under the entities subfolder get the empty layers object.
        boolean entity = path.startsWith(FUSION_MODIFIERS + "entities/");
        return (entity ? "{\"targets\":[],\"layers\":{}}" : "{\"targets\":[]}").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Picks one resource per id: the last one in the listed stack that GeneratedPack.isOurs does
     * not claim. Ids whose whole stack is generated are left out. LinkedHashMap keeps the listing
     * order.
     */
    private static Map<class_2960, class_3298> rules(class_3300 manager, String folder, String suffix) {
        Map<class_2960, class_3298> found = new LinkedHashMap<>();
        for (var entry : Resources.listStacks(manager, folder, id -> id.method_12832().endsWith(suffix)).entrySet()) {
            List<class_3298> stack = entry.getValue();
            for (int i = stack.size() - 1; i >= 0; i--)
                if (!GeneratedPack.isOurs(Packs.sourceId(stack.get(i)))) {
                    found.put(entry.getKey(), stack.get(i));
                    break;
                }
        }
        return found;
    }

    /**
     * The folder entry is what lets other files in the same folder inherit this object in
     * objectOf. A later file in that folder does not replace it.
     */
    private void add(@Nullable class_2960 file, Classification object) {
        if (file == null) return;
        files.putIfAbsent(file.toString(), object);
        folders.putIfAbsent(file.method_12836() + ":" + FileClassifier.parent(file.method_12832()), object);
    }

    /** The object a file belongs to: its own entry, a matching prefix, or the
     * nearest rule folder below its rule root. */
    public @Nullable Classification objectOf(String namespace, String path) {
        // Lookup order: first the exact id, then any prefix, then the folders walked upward. The
        // folder walk only happens for paths under an animation, CIT or GUI root.
        Classification own = files.get(namespace + ":" + path);
        // A prefix covers every file whose id starts with it.
        if (own == null && !prefixes.isEmpty())
            for (var entry : prefixes.entrySet())
                if ((namespace + ":" + path).startsWith(entry.getKey())) return entry.getValue();
        String root = ruleRoot(path);
        if (own != null || root == null) return own;
        // For example, optifine/cit/swords/fire/a.png checks the folders optifine/cit/swords/fire,
        // then optifine/cit/swords, and stops at optifine/cit, which is shorter than the root
        // optifine/cit/. So the root folder itself is never looked up.
        for (String folder = FileClassifier.parent(path); folder.length() >= root.length();
             folder = FileClassifier.parent(folder)) {
            Classification object = folders.get(namespace + ":" + folder);
            if (object != null) return object;
        }
        return null;
    }

    /**
     * Paths under other roots get null, which turns off the folder fallback in objectOf.
     */
    private static @Nullable String ruleRoot(String path) {
        for (String root : ANIM_ROOTS) if (path.startsWith(root)) return root;
        for (String root : CIT_ROOTS) if (path.startsWith(root)) return root;
        return path.startsWith(GUI_ROOT) ? GUI_ROOT : null;
    }

    /**
     * Matches the roots and suffix that read() lists for animations.
     */
    public static boolean isAnimRule(String path) {
        if (!path.endsWith(".properties")) return false;
        for (String root : ANIM_ROOTS) if (path.startsWith(root)) return true;
        return false;
    }

    // Numbered variant files share the rule named without the trailing number.
    public static @Nullable String esfRule(String path) {
        // Only .properties, .json and .ogg files under esf/ map to a rule.
        if (!path.startsWith("esf/") || !(path.endsWith(".properties") || path.endsWith(".json") || path.endsWith(".ogg")))
            return null;
        String stem = path.substring(0, path.lastIndexOf('.'));
        // Only trailing digits of the file name are removed. For example, esf/zombie/ambient2.ogg
        // gives esf/zombie/ambient.properties, and esf/zombie/ambient.json gives the same rule.
        return stem.replaceFirst("\\d+$", "") + ".properties";
    }

    public static final String OPTIGUI_NAMESPACE = "optigui";
    public static final String OPTIGUI_ROOT = "gui/";

    /**
     * The gui/ folder is listed in every namespace, but only the optigui namespace is read. Only
     * an IOException is caught here.
     */
    private void readOptiGuiIni(class_3300 manager) {
        for (var entry : rules(manager, OPTIGUI_ROOT.substring(0, OPTIGUI_ROOT.length() - 1), ".ini").entrySet()) {
            class_2960 id = entry.getKey();
            if (!id.method_12836().equals(OPTIGUI_NAMESPACE)) continue;
            String text;
            try (InputStream in = entry.getValue().method_14482()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                continue;
            }
            Classification iniOwner = null;
            for (IniSection section : iniSections(text))
                for (String container : section.containers) {
                    Classification object = guiObject(container);
                    // The ini file as a whole belongs to the first container of its first section
                    // that has one. Later containers claim only their own replacement files.
                    if (iniOwner == null) iniOwner = object;
                    // A section without a "replacement" value resolves to null, which add()
                    // ignores. Otherwise the replacement and its folder are claimed for each
                    // container in the section.
                    add(resolve(id, section.values.get("replacement")), object);
                }
            if (iniOwner != null) files.putIfAbsent(id.toString(), iniOwner);
        }
    }

    /**
     * Without a colon, indexOf gives -1, so the whole string is the name and the namespace is
     * minecraft. For example, "minecraft:barrel" and "barrel" both give container/generic_54.
     */
    private static Classification guiObject(String container) {
        String name = container.substring(container.indexOf(':') + 1);
        String namespace = container.contains(":") ? container.substring(0, container.indexOf(':')) : "minecraft";
        return new Classification(Category.GUI, "container/" + CONTAINER_TEXTURES.getOrDefault(name, name), namespace);
    }

    /**
     * start is the index of the header line. end is the index of the next header, or the number of
     * lines for the last section, and is exclusive.
     */
    private record IniSection(List<String> containers, Map<String, String> values, int start, int end) {}

    /** Splits an OptiGUI ini into sections, each with its containers, its key-value
     * lines and the range of lines it spans. */
    private static List<IniSection> iniSections(String text) {
        List<IniSection> sections = new ArrayList<>();
        // The limit of -1 keeps trailing empty lines, so the indexes match the lines that
        // withoutOptiGuiSections copies.
        String[] lines = text.split("\\R", -1);
        List<String> containers = null;
        Map<String, String> values = null;
        int start = 0;
        // The extra pass with a fake "[" line closes the last open section, and the loop then
        // stops.
        for (int i = 0; i <= lines.length; i++) {
            String line = i < lines.length ? lines[i].trim() : "[";
            if (line.startsWith("[")) {
                if (containers != null) sections.add(new IniSection(containers, values, start, i));
                if (i == lines.length) break;
                containers = new ArrayList<>();
                // A missing "]" is tolerated. Container ids are split on whitespace and commas,
                // and tokens starting with # are dropped. For example, "[chest, barrel]" gives two
                // containers.
                for (String id : line.substring(1, line.endsWith("]") ? line.length() - 1 : line.length()).split("[\\s,]+"))
                    if (!id.isBlank() && !id.startsWith("#")) containers.add(id);
                values = new HashMap<>();
                start = i;
                continue;
            }
            // Lines before the first header and lines starting with ; or # are ignored.
            if (values == null || line.startsWith(";") || line.startsWith("#")) continue;
            // An "=" is preferred over ":". For example, "replacement=minecraft:x.png" splits at
            // "=", so the colon stays in the value. A line starting with the separator has cut 0
            // and is dropped.
            int cut = line.indexOf('=') >= 0 ? line.indexOf('=') : line.indexOf(':');
            if (cut > 0) values.put(line.substring(0, cut).trim(), line.substring(cut + 1).trim());
        }
        return sections;
    }

    public static boolean isOptiGuiIni(class_2960 file) {
        return file.method_12836().equals(OPTIGUI_NAMESPACE)
                && file.method_12832().startsWith(OPTIGUI_ROOT) && file.method_12832().endsWith(".ini");
    }

    /**
     * Added as the first line of rewritten ini files. The startsWith test keeps it from being
     * added twice when a file is rewritten again.
     */
    public static final String OPTIGUI_OFF = "; Texture Mixer: another pack was picked for some of these screens, their sections are removed";

    /** Removes the containers of {@code objectName} from every section, and the
     * sections left without any container. */
    public static byte[] withoutOptiGuiSections(byte[] bytes, String objectName) {
        // Lines before the first section are copied as they are. A section that keeps containers
        // gets one new header joined by spaces, followed by its original body. A section that
        // loses all of them is left out with its body. Every line is written with "\n". Comparison
        // is by object name only, so "container/generic_54" removes the chest, trapped_chest,
        // ender_chest and barrel aliases together.
        String text = new String(bytes, StandardCharsets.UTF_8);
        String[] lines = text.split("\\R", -1);
        StringBuilder sb = new StringBuilder();
        if (!text.startsWith(OPTIGUI_OFF)) sb.append(OPTIGUI_OFF).append('\n');
        int at = 0;
        List<IniSection> sections = iniSections(text);
        for (IniSection section : sections) {
            for (; at < section.start; at++) sb.append(lines[at]).append('\n');
            List<String> kept = section.containers.stream()
                    .filter(container -> !guiObject(container).object().equals(objectName))
                    .toList();
            if (!kept.isEmpty()) {
                sb.append('[').append(String.join(" ", kept)).append("]\n");
                for (at = section.start + 1; at < section.end; at++) sb.append(lines[at]).append('\n');
            }
            // Jumping to end also skips the lines of a dropped section, so its key-value lines are
            // left out.
            at = section.end;
        }
        // With no sections at all, the whole text is copied below the marker line.
        if (sections.isEmpty()) for (; at < lines.length; at++) sb.append(lines[at]).append('\n');
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static boolean isGuiRule(String path) {
        return path.startsWith(GUI_ROOT) && path.endsWith(".properties");
    }

    public static final String ANIM_OFF_TEXTURE = "texturemixer:textures/misc/animation_off.png";

    /**
     * Both from and to point at the same texture over a 1x1 area at 0,0.
     */
    public static final byte[] DISABLED_ANIM = ("""
            # Texture Mixer: another pack was picked for this texture, this animation is turned off
            from=""" + ANIM_OFF_TEXTURE + "\n" + """
            to=""" + ANIM_OFF_TEXTURE + "\n" + """
            x=0
            y=0
            w=1
            h=1
            """).getBytes(StandardCharsets.UTF_8);

    public static final byte[] DISABLED_ESF = """
            # Texture Mixer: another pack was picked for this mob, these sound variants are turned off
            sounds.1=1
            """.getBytes(StandardCharsets.UTF_8);

    public static final byte[] DISABLED_GUI = """
            # Texture Mixer: another pack was picked for this screen, this rule is turned off
            optigui.ignore=true
            """.getBytes(StandardCharsets.UTF_8);

    public static final String SKY_OFF_TEXTURE = "texturemixer_off.png";
    /**
     * The "./" source is resolved in the rule's own folder, just as resolve() treats "./".
     */
    public static final byte[] DISABLED_SKY = ("""
            # Texture Mixer: another pack was picked for this sky, this layer is turned off
            source=./""" + SKY_OFF_TEXTURE + "\n").getBytes(StandardCharsets.UTF_8);

    /**
     * For example, optifine/sky/world0/sky1.properties passes, while optifine/sky/sky1.properties
     * fails because it has no world folder.
     */
    public static boolean isSkyRule(String path) {
        return skyWorld(path) != null && path.endsWith(".properties");
    }

    /** The world folder a sky rule sits in, or null if it sits in none. */
    public static @Nullable String skyWorld(String path) {
        for (String root : SKY_ROOTS)
            if (path.startsWith(root)) {
                int slash = path.indexOf('/', root.length());
                // An empty segment, as in optifine/sky//x, gives null.
                return slash > root.length() ? path.substring(root.length(), slash) : null;
            }
        return null;
    }

    public static boolean isCustomColor(String path) {
        // For example, optifine/color.properties and mcpatcher/colormap/grass.png pass. Only the
        // first folder is stripped, so optifine/x/color.properties fails.
        if (!path.startsWith("optifine/") && !path.startsWith("mcpatcher/")) return false;
        String rest = path.substring(path.indexOf('/') + 1);
        return rest.equals("color.properties") || rest.startsWith("colormap/");
    }

    /** The path without the extension of its file name. */
    public static String colormapStem(String path) {
        int dot = path.lastIndexOf('.');
        // A dot only counts after the last slash. For example, optifine/colormap/grass.png gives
        // optifine/colormap/grass, while a dot inside a folder name leaves the path unchanged.
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    /** A colormap rule pointing at the blank texture in its own folder. */
    public static byte[] disabledColormap(String namespace, String path) {
        // For example, namespace minecraft and path optifine/colormap/blocks/stone.properties give
        // source=minecraft:optifine/colormap/blocks/texturemixer_none.png.
        return ("""
            # Texture Mixer: another pack was picked for custom colors, this colormap is turned off
            source=""" + namespace + ":" + FileClassifier.parent(path) + "/" + COLORMAP_OFF_TEXTURE + "\n")
                    .getBytes(StandardCharsets.UTF_8);
    }

    public static final byte[] DISABLED_COLOR_PROPERTIES = """
            # Texture Mixer: another pack was picked for custom colors
            """.getBytes(StandardCharsets.UTF_8);

    public static final byte[] DEFAULT_COLORMAP = """
            # Texture Mixer: default settings for the picked pack's colormap
            """.getBytes(StandardCharsets.UTF_8);

    public static final byte[] EMPTY_MOREMCMETA = "{}".getBytes(StandardCharsets.UTF_8);

    /** Texture that disabled colormaps point at. */
    public static final String COLORMAP_OFF_TEXTURE = "texturemixer_none.png";

    public static final byte[] DISABLED_FUSION_MODEL = new byte[0];

    /**
     * For a rule minecraft:optifine/cit/swords/fire.properties: "blade" gives
     * optifine/cit/swords/blade.png; "./a/b.png" gives optifine/cit/swords/a/b.png; "~/anim/x.png"
     * gives optifine/anim/x.png; "mymod:textures/x" gives mymod:textures/x.png;
     * "assets/mymod/textures/x.png" gives mymod:textures/x.png. A path with a slash but no prefix
     * stays as written, in the rule's namespace.
     */
    static @Nullable class_2960 resolve(class_2960 rule, @Nullable String raw) {
        if (raw == null || raw.isBlank()) return null;
        String path = raw.trim();
        String namespace = rule.method_12836();
        String folder = FileClassifier.parent(rule.method_12832());
        if (path.startsWith("assets/")) {
            String[] parts = path.split("/", 3);
            // An assets/ path needs both a namespace and a path segment; otherwise null is
            // returned.
            if (parts.length < 3) return null;
            namespace = parts[1];
            path = parts[2];
        } else if (path.contains(":")) {
            namespace = path.substring(0, path.indexOf(':'));
            path = path.substring(path.indexOf(':') + 1);
        }
        // These checks run after the namespace is split off, so "mymod:./x.png" lands in the
        // rule's folder under mymod.
        if (path.startsWith("./")) path = folder + "/" + path.substring(2);
        else if (path.startsWith("~/")) path = "optifine/" + path.substring(2);
        else if (!path.contains("/")) path = folder + "/" + path;
        // Only the last segment is checked for a dot, so a dotted folder name still gets .png
        // added to a bare file name.
        if (!path.substring(path.lastIndexOf('/') + 1).contains(".")) path = path + ".png";
        return Ids.tryBuild(namespace, path);
    }

    private static @Nullable Properties load(class_3298 resource) {
        try (InputStream in = resource.method_14482()) {
            Properties p = new Properties();
            p.load(new StringReader(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            return p;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
