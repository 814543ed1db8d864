/*
 * Checks how FileClassifier.classify turns a resource path under the minecraft namespace into a
 * category and an object name, using a fixed set of known names in place of a pack scan. Each path
 * case goes through assertKey. It classifies the path against ANCHORS and renders the result with
 * ConflictScanner.objectKey as "category|namespace:object", the same form the other tests write
 * into the config. The remaining tests call the classifier's path helpers directly, and check that
 * Json.copy copies nested objects and that Json.parse rejects cut-off text.
 */
package com.mg37.texturemixer.conflict;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonObject;
import com.mg37.texturemixer.compat.Json;
import com.mg37.texturemixer.conflict.FileClassifier.Classification;

import java.util.Set;

import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;

/**
 * Rule tests of the classification: each path gives the object key the rest of the mod builds or
 * expects for it.
 */
class FileClassifierTest {
    /** Known names as the scan would gather them from the packs, one CTM folder and one CIT rule. */
    private static final FileClassifier.Anchors ANCHORS = new FileClassifier.Anchors() {
        // Only paths inside the glass CTM folder get a block. A rule in another folder, such as
        // optifine/ctm/sand, gets null, and ruleFilesAndUnknownFiles expects that file to be
        // dropped.
        @Override
        public @Nullable String ctmBlock(String namespace, String path) {
            return path.startsWith("optifine/ctm/glass/") ? "glass" : null;
        }

        // Exactly one CIT properties file is claimed, with its namespace filled in. An image in a
        // CIT folder, such as optifine/cit/bows/bow.png, is not matched here and classifies to
        // null.
        @Override
        public @Nullable Classification ruleObject(String namespace, String path) {
            return path.equals("optifine/cit/swords/sword.properties")
                    ? new Classification(Category.ITEMS, "diamond_sword", "minecraft") : null;
        }

        // Both wall and standing forms are listed (oak_wall_sign with oak_sign, wall_torch with
        // torch) so wallBlocks can check the fold. cobblestone_wall is listed to show that a name
        // merely ending in _wall stays as it is.
        @Override
        public Set<String> blocks(String namespace) {
            return Set.of("stone", "glass", "oak_log", "wheat", "oak_door", "oak_sign", "oak_wall_sign", "torch",
                    "wall_torch", "cobblestone_wall");
        }

        // oak_door and stone are in both this set and the block set, which is what lets the
        // item-file cases show that the block wins.
        @Override
        public Set<String> items(String namespace) {
            return Set.of("diamond_sword", "bow", "oak_door", "stone", "shield");
        }

        // Only flame is listed, so the generic particle case in anchorsAndRelaxedMatches resolves
        // without any match in this set.
        @Override
        public Set<String> particles(String namespace) {
            return Set.of("flame");
        }

        // No mob names are given, yet the cow cases still resolve to mobs|minecraft:cow, so those
        // keys do not come from this set.
        @Override
        public Set<String> mobs(String namespace) {
            return Set.of();
        }
    };

    /**
     * A null classification gives a null key, which is how the tests state that a file is skipped.
     * A classification with no namespace falls back to minecraft. The path is the failure message,
     * so a failing case names its input.
     */
    private static void assertKey(@Nullable String expected, String path) {
        Classification c = FileClassifier.classify("minecraft", path, ANCHORS);
        String key = c == null ? null : ConflictScanner.objectKey(c.category(), c.namespace() != null ? c.namespace() : "minecraft", c.object());
        assertEquals(expected, key, path);
    }

    @Test
    void pathsToObjectKeys() {
        // Plain texture and item-definition paths lose their folder and extension, so
        // textures/item/diamond_sword.png and items/diamond_sword.json share one key.
        assertKey("blocks|minecraft:stone", "textures/block/stone.png");
        assertKey("items|minecraft:diamond_sword", "textures/item/diamond_sword.png");
        assertKey("items|minecraft:diamond_sword", "items/diamond_sword.json");
        // GUI textures keep their path below textures/gui, and sprite files also lose the sprites/
        // segment, giving hud/heart/full.
        assertKey("gui|minecraft:container/generic_54", "textures/gui/container/generic_54.png");
        assertKey("gui|minecraft:hud/heart/full", "textures/gui/sprites/hud/heart/full.png");
        // Equipment textures and equipment definitions both become items named armor/ plus the
        // material.
        assertKey("items|minecraft:armor/iron", "textures/entity/equipment/humanoid/iron.png");
        assertKey("items|minecraft:armor/gold", "equipment/gold.json");
        // A file with no rule of its own keeps its whole path, minus the extension, as an other
        // object.
        assertKey("other|minecraft:textures/misc/enchanted_glint_item", "textures/misc/enchanted_glint_item.png");
        // Sky files group by their world folder, so every file under optifine/sky/world0 shares
        // one key.
        assertKey("other|minecraft:optifine/sky/world0", "optifine/sky/world0/sky1.properties");
        assertKey("sounds|minecraft:mob/cow/say1", "sounds/mob/cow/say1.ogg");
        // The particle texture and the particle definition of flame meet on one key.
        assertKey("particles|minecraft:flame", "textures/particle/flame.png");
        assertKey("particles|minecraft:flame", "particles/flame.json");
        assertKey("blocks|minecraft:glass", "optifine/ctm/glass/glass.properties");
        assertKey("items|minecraft:diamond_sword", "optifine/cit/swords/sword.properties");
    }

    /** Relaxed matches: a file named after a part or frame joins the known name it starts with. */
    @Test
    void anchorsAndRelaxedMatches() {
        // oak_log is a known name and a prefix of oak_log_top, so the face texture joins the log;
        // wheat_stage3 and bow_pulling_1 join wheat and bow the same way.
        assertKey("blocks|minecraft:oak_log", "textures/block/oak_log_top.png");
        assertKey("blocks|minecraft:wheat", "models/block/wheat_stage3.json");
        assertKey("items|minecraft:bow", "textures/item/bow_pulling_1.png");
        // Item files of a block go to the block.
        assertKey("blocks|minecraft:oak_door", "textures/item/oak_door.png");
        // stone is both an item and a block, so its item definition is filed under the block.
        assertKey("blocks|minecraft:stone", "items/stone.json");
        assertKey("particles|minecraft:generic", "textures/particle/generic_0.png");
        // An immutable empty set is asked about the name only, and the name comes back.
        assertEquals("lava_flow", FileClassifier.matchAnchor("lava_flow", Set.of()));
    }

    /** Entity files go to the block entity, else the entity type, else an item; the registry is the stand-in's. */
    @Test
    void entityFiles() {
        // The folder under textures/entity, not the file name, picks the object: chest/normal.png
        // becomes the chest block.
        assertKey("blocks|minecraft:chest", "textures/entity/chest/normal.png");
        assertKey("mobs|minecraft:cow", "textures/entity/cow/cow.png");
        // Random-entity variants such as cow2 and EMF model files join the cow like its plain
        // texture.
        assertKey("mobs|minecraft:cow", "optifine/random/entity/cow/cow2.png");
        assertKey("mobs|minecraft:cow", "emf/cem/cow.jem");
        // shield is a known item, so both the shield folder and a file starting with shield_ go to
        // that item.
        assertKey("items|minecraft:shield", "textures/entity/shield/creeper.png");
        assertKey("items|minecraft:shield", "textures/entity/shield_base.png");
        // A name no lookup knows gives null, so the texture takes part in no conflict.
        assertKey(null, "textures/entity/unknown_thing.png");
        // A file under esf/ is a sound, and an unknown name keeps its own key with the esf/ folder
        // in it.
        assertKey("sounds|minecraft:esf/unknown_thing", "esf/unknown_thing.ogg");
    }

    /** Wall variants fold into their base block when that is known. */
    @Test
    void wallBlocks() {
        // Each wall form folds into its known standing form; cobblestone_wall has no base to fold
        // into and keeps its own name.
        assertKey("blocks|minecraft:oak_sign", "blockstates/oak_wall_sign.json");
        assertKey("blocks|minecraft:torch", "blockstates/wall_torch.json");
        assertKey("blocks|minecraft:cobblestone_wall", "blockstates/cobblestone_wall.json");
    }

    @Test
    void mcmetaJoinsItsImage() {
        // A .mcmeta or .moremcmeta file is classified as the image it belongs to, so its data
        // travels with that texture.
        assertKey("blocks|minecraft:glass", "textures/block/glass.png.mcmeta");
        assertKey("gui|minecraft:widget/button", "textures/gui/sprites/widget/button.png.moremcmeta");
    }

    /** Rule files no rule claims are left out; other unknown files are objects of their own. */
    @Test
    void ruleFilesAndUnknownFiles() {
        // CTM, CIT and animation files that no anchor claims all give null.
        assertKey(null, "optifine/ctm/sand/sand.properties");
        assertKey(null, "optifine/cit/bows/bow.png");
        assertKey(null, "optifine/anim/water.properties");
        // Custom colour files share one optifine/colormap object, whether they come from
        // optifine/color.properties or the mcpatcher colormap folder; mcpatcher sky folders map to
        // optifine/sky keys.
        assertKey("other|minecraft:optifine/colormap", "optifine/color.properties");
        assertKey("other|minecraft:optifine/colormap", "mcpatcher/colormap/swamp.png");
        assertKey("other|minecraft:optifine/sky/world1", "mcpatcher/sky/world1/sky1.png");
        assertKey("other|minecraft:optifine/emissive", "optifine/emissive.properties");
        // Template, base and destroy-stage files name no known block or item, so each stays an
        // other object at its full path.
        assertKey("other|minecraft:models/block/template_torch", "models/block/template_torch.json");
        assertKey("other|minecraft:models/item/generated", "models/item/generated.json");
        assertKey("other|minecraft:textures/block/destroy_stage_0", "textures/block/destroy_stage_0.png");
        assertKey("other|minecraft:texts/splashes", "texts/splashes.txt");
        // A bettergrass state file goes to the block named by its stem.
        assertKey("blocks|minecraft:stone", "bettergrass/states/stone.json");
    }

    @Test
    void pathHelpers() {
        assertEquals("optifine/cit/swords", FileClassifier.parent("optifine/cit/swords/a.png"));
        // A file at the top level has an empty parent, not null.
        assertEquals("", FileClassifier.parent("pack.png"));
        assertEquals("cow", FileClassifier.stem("textures/entity/cow/cow.png"));
        // Only a dot in the last segment starts an extension: "a.b/c" has none after the slash, so
        // nothing is removed.
        assertEquals("a.b/c", FileClassifier.withoutExtension("a.b/c"));
        // anchorName gives the stem only when the path lies in the given folder, and null
        // otherwise.
        assertEquals("oak_log", FileClassifier.anchorName("blockstates/oak_log.json", "blockstates"));
        assertNull(FileClassifier.anchorName("blockstates/oak_log.json", "items"));
        // mobAnchor drops the variant number, so cow2 becomes cow.
        assertEquals("cow", FileClassifier.mobAnchor("emf/cem/cow2.jem"));
        // in with another namespace keeps the namespace already set on the classification.
        assertEquals("minecraft", new Classification(Category.OTHER, "x", "minecraft").in("other").namespace());
    }

    @Test
    void jsonCopiesDeeplyAndRejectsBrokenText() {
        JsonObject parsed = Json.parse("{\"model\":{\"type\":\"a\"}}").getAsJsonObject();
        JsonObject copy = Json.copy(parsed);
        // Changing the copy's nested object must leave the parsed one as it was.
        copy.getAsJsonObject("model").addProperty("type", "b");
        assertEquals("a", parsed.getAsJsonObject("model").get("type").getAsString());
        assertThrows(RuntimeException.class, () -> Json.parse("{\"model\":"));
    }
}
