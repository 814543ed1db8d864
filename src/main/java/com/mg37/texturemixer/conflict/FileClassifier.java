package com.mg37.texturemixer.conflict;

import java.util.List;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Sorts a pack file into the object it changes, from its path and the known names alone: rule
 * files ask for probe paths that need not exist.
 */
public final class FileClassifier {
    private FileClassifier() {
    }

    /** Every folder the scan lists; the .mcmeta files under textures are listed on their own. */
    public static final List<String> SCANNED_FOLDERS = List.of(
            "textures", "models", "items", "blockstates", "particles", "sounds", "equipment",
            "optifine", "mcpatcher", "emf", "etf", "esf", "fusion", "polytone", "animatica", "citresewn",
            "variants-cit", "variant-cits", "bettergrass", "athena", "puzzle", "sky", "gui",
            "shaders", "post_effect", "texts", "punchy"
    );

    /** Roots of rule files and the files they name. What no rule claims there is left out. */
    private static final String[] RULE_ROOTS = {
            "optifine/anim/", "mcpatcher/anim/", "animatica/anim/", "optifine/cit/", "mcpatcher/cit/",
            "citresewn/cit/", PackRules.GUI_ROOT, PackRules.SKY, "variants-cit/", "variant-cits/",
            "bettergrass/", PackRules.FUSION_MODIFIERS
    };

    /** Roots of entity textures, models and sound variants, most specific first. */
    private static final String[] ENTITY_ROOTS = {
            "textures/entity/", "optifine/random/entity/", "optifine/mob/", "etf/random/entity/",
            "optifine/cem/", "emf/cem/", PackRules.FUSION_ENTITY_MODELS, "esf/"
    };

    /**
     * namespace is null when the object sits in the file's own namespace.
     */
    public record Classification(Category category, String object, @Nullable String namespace) {
        public Classification(Category category, String object) {
            this(category, object, null);
        }

        /** Pins the object to namespace unless it already names one, such as the glint's minecraft. */
        public Classification in(String namespace) {
            return this.namespace != null ? this : new Classification(this.category, this.object, namespace);
        }
    }

    /**
     * What the scan knows beyond the path. The sets may be immutable, so nothing here asks them
     * about null.
     */
    public interface Anchors {
        @Nullable String ctmBlock(String namespace, String path);

        @Nullable Classification ruleObject(String namespace, String path);

        Set<String> blocks(String namespace);

        Set<String> items(String namespace);

        Set<String> particles(String namespace);

        Set<String> mobs(String namespace);
    }

    /**
     * The object the file belongs to, or null if it fits none. The checks run from the most
     * specific to the most general, so a rule's claim beats the folder the file lies in.
     */
    public static @Nullable Classification classify(String namespace, String path, Anchors anchors) {
        // An animation or MoreMcmeta file goes wherever its image goes.
        for (String meta : new String[]{".mcmeta", ".moremcmeta"}) {
            if (path.endsWith(meta) && path.length() > meta.length()) {
                return classify(namespace, path.substring(0, path.length() - meta.length()), anchors);
            }
        }

        Classification rule = anchors.ruleObject(namespace, path);
        if (rule != null) return rule;

        if (path.startsWith(CtmRules.ROOT)) {
            String block = anchors.ctmBlock(namespace, path);
            return block == null ? null : new Classification(Category.BLOCKS, block);
        }

        Set<String> blocks = anchors.blocks(namespace);
        // PackRules asks for the state file's own object, so it is classified before the rest of
        // the BetterGrass root is left out.
        if (PackRules.isBetterGrassState(path)) {
            return blockOrOther(after(path, PackRules.BETTERGRASS_STATES), path, blocks);
        }
        for (String root : RULE_ROOTS) {
            if (path.startsWith(root)) return null;
        }
        if (namespace.equals(PackRules.OPTIGUI_NAMESPACE) && path.startsWith(PackRules.OPTIGUI_ROOT)) return null;

        if (path.startsWith("blockstates/")) {
            // Probes for blocks no pack has keep their name.
            return new Classification(Category.BLOCKS, withoutWall(after(path, "blockstates/"), blocks));
        }
        if (path.startsWith("items/")) {
            String item = after(path, "items/");
            // An item of a block is part of the block.
            return new Classification(blocks.contains(item) ? Category.BLOCKS : Category.ITEMS, item);
        }
        if (path.startsWith("textures/item/") || path.startsWith("models/item/")) {
            String item = after(path, path.startsWith("models/") ? "models/item/" : "textures/item/");
            if (blocks.contains(item)) return new Classification(Category.BLOCKS, item);
            // "bow_pulling_0" is a frame of the bow.
            String known = matchAnchor(item, anchors.items(namespace));
            if (anchors.items(namespace).contains(known)) return new Classification(Category.ITEMS, known);
            String block = knownBlock(item, blocks);
            if (block != null) return new Classification(Category.BLOCKS, block);
            // Unknown models are parents and templates; unknown textures are still items.
            return path.startsWith("models/")
                    ? new Classification(Category.OTHER, withoutExtension(path))
                    : new Classification(Category.ITEMS, item);
        }
        if (path.startsWith("textures/block/") || path.startsWith("models/block/")) {
            return blockOrOther(after(path, path.startsWith("models/") ? "models/block/" : "textures/block/"), path, blocks);
        }
        if (path.startsWith(PackRules.ATHENA)) {
            return blockOrOther(after(path, PackRules.ATHENA), path, blocks);
        }

        // Armour is keyed by its equipment asset, the way rules name it: "armor/iron".
        if (path.startsWith("equipment/")) {
            return new Classification(Category.ITEMS, "armor/" + after(path, "equipment/"));
        }
        if (path.startsWith("textures/entity/equipment/")) {
            String layer = after(path, "textures/entity/equipment/");
            return new Classification(Category.ITEMS, "armor/" + layer.substring(layer.indexOf('/') + 1));
        }

        for (String root : ENTITY_ROOTS) {
            if (path.startsWith(root)) return entityObject(namespace, root, after(path, root), anchors);
        }

        if (path.startsWith("textures/gui/sprites/")) {
            return new Classification(Category.GUI, after(path, "textures/gui/sprites/"));
        }
        if (path.startsWith("textures/gui/")) {
            return new Classification(Category.GUI, after(path, "textures/gui/"));
        }
        if (path.startsWith("textures/mob_effect/")) {
            return new Classification(Category.GUI, withoutExtension(path.substring("textures/".length())));
        }
        // Each file is its own sound: "mob/cow/say1".
        if (path.startsWith("sounds/")) {
            return new Classification(Category.SOUNDS, after(path, "sounds/"));
        }
        if (path.startsWith("particles/")) {
            return new Classification(Category.PARTICLES, after(path, "particles/"));
        }
        if (path.startsWith("textures/particle/")) {
            String texture = after(path, "textures/particle/");
            String particle = matchAnchor(texture, anchors.particles(namespace));
            // Frames of no known particle share one object: "generic_0" to "generic_7".
            return new Classification(Category.PARTICLES, anchors.particles(namespace).contains(particle)
                    ? particle : texture.replaceFirst("_\\d+$", ""));
        }

        return otherObject(path);
    }

    /** OptiFine folders are one object each, MCPatcher's joined with OptiFine's; anything else is its own file. */
    private static Classification otherObject(String path) {
        String sky = PackRules.skyWorld(path);
        if (sky != null) return new Classification(Category.OTHER, "optifine/sky/" + sky);
        // color.properties and the colormaps make up one set of custom colors.
        if (PackRules.isCustomColor(path)) return new Classification(Category.OTHER, "optifine/colormap");

        for (String root : new String[]{"optifine/", "mcpatcher/", "polytone/", "punchy/"}) {
            if (!path.startsWith(root)) continue;
            String rest = path.substring(root.length());
            String folder = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : withoutExtension(rest);
            return new Classification(Category.OTHER, (root.equals("mcpatcher/") ? "optifine/" : root) + folder);
        }

        return new Classification(Category.OTHER, withoutExtension(path));
    }

    /**
     * Block entities first, since their textures lie under textures/entity too: "chest/normal"
     * is the chest block. Then the entity type the file is named after.
     */
    private static @Nullable Classification entityObject(String namespace, String root, String file, Anchors anchors) {
        String relative = withoutExtension(file);
        String block = BlockEntityNames.blockFor(namespace, relative);
        if (block != null) return new Classification(Category.BLOCKS, withoutWall(block, anchors.blocks(namespace)));

        // "shield/creeper" is a shield pattern, not a creeper: a folder named after an item that
        // is no entity holds that item's textures.
        String folder = relative.contains("/") ? relative.substring(0, relative.indexOf('/')) : "";
        if (anchors.items(namespace).contains(folder) && MobNames.entityFor(namespace, folder) == null) {
            return new Classification(Category.ITEMS, folder);
        }

        class_1299<?> entity = MobNames.entityFor(namespace, relative);
        if (entity != null) {
            class_2960 id = class_1299.method_5890(entity);
            return new Classification(Category.MOBS, id.method_12832(), id.method_12836());
        }

        // Parts of a model no entity is named after join that model: "thing_horns" joins "thing".
        String leaf = MobNames.normalize(stem(file));
        String model = matchAnchor(leaf, anchors.mobs(namespace));
        if (anchors.mobs(namespace).contains(model)) return new Classification(Category.MOBS, model);
        String item = matchAnchor(leaf, anchors.items(namespace));
        if (anchors.items(namespace).contains(item)) return new Classification(Category.ITEMS, item);
        // Sound variants of no known mob stay with the sounds.
        return root.equals("esf/") ? new Classification(Category.SOUNDS, withoutExtension(root + file)) : null;
    }

    private static Classification blockOrOther(String name, String path, Set<String> blocks) {
        String block = knownBlock(name, blocks);
        return block != null
                ? new Classification(Category.BLOCKS, block)
                : new Classification(Category.OTHER, withoutExtension(path));
    }

    /** "oak_log_top" is the oak log; null when no known block fits. */
    private static @Nullable String knownBlock(String name, Set<String> blocks) {
        String block = matchAnchor(withoutWall(name, blocks), blocks);
        return blocks.contains(block) ? block : null;
    }

    /** A wall block is part of its base block when that is known: oak_wall_sign, wall_torch. */
    private static String withoutWall(String block, Set<String> blocks) {
        if (block.contains("_wall_") && blocks.contains(block.replace("_wall_", "_"))) {
            return block.replace("_wall_", "_");
        }
        if (block.startsWith("wall_") && blocks.contains(block.substring("wall_".length()))) {
            return block.substring("wall_".length());
        }
        return block;
    }

    /** The rest of the path after root, without its extension. */
    private static String after(String path, String root) {
        return withoutExtension(path.substring(root.length()));
    }

    /**
     * The model a CEM file belongs to, named like its entity: "emf/cem/cow2.jem" gives "cow". Null
     * for any other file.
     */
    public static @Nullable String mobAnchor(String path) {
        if (!path.endsWith(".jem") || !(path.startsWith("optifine/cem/") || path.startsWith("emf/cem/"))) {
            return null;
        }
        return MobNames.normalize(stem(path));
    }

    /** "blockstates/oak_log.json" in "blockstates" gives "oak_log"; a path outside the folder gives null. */
    public static @Nullable String anchorName(String path, String folder) {
        if (!path.startsWith(folder + "/") || !path.endsWith(".json")) return null;
        return path.substring(folder.length() + 1, path.length() - ".json".length());
    }

    /**
     * name when it is an anchor, else its longest prefix ending before a "_" that is one
     * ("oak_log_top" gives "oak_log"), else name itself. Never null, so callers can test the
     * result with contains.
     */
    public static String matchAnchor(String name, Set<String> anchors) {
        if (anchors.contains(name)) return name;
        for (int cut = name.lastIndexOf('_'); cut > 0; cut = name.lastIndexOf('_', cut - 1)) {
            String prefix = name.substring(0, cut);
            if (anchors.contains(prefix)) return prefix;
        }
        return name;
    }

    /** Only the file name's last extension goes: "cow/cow2.png" gives "cow/cow2", "a.b/c" stays. */
    public static String withoutExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    /** The folder the path lies in, without a trailing slash; "" for a path with no folder. */
    public static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** The file name without folders and extension: "textures/entity/cow/cow.png" gives "cow". */
    public static String stem(String path) {
        return withoutExtension(path.substring(path.lastIndexOf('/') + 1));
    }
}
