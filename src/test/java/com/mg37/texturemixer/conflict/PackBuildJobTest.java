/*
 * Starts the game with packs A and B enabled and a config of conflict picks and GUI picks, then
 * checks the files the generated pack receives. Each test writes pack files through pack and calls
 * start, which writes config/texturemixer.json and waits for the game to settle; results are read
 * with out. The cases cover entity models and sounds, turning off other packs' CTM, CIT, animation
 * and sky rules, custom colours, and an inventory-only look from A. One test also drives the
 * config screen with key and click commands and checks the output after Save.
 */
package com.mg37.texturemixer.conflict;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mg37.texturemixer.StandInGame;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the generated pack gets for models, sounds and mod rules; packs A and B (on top) over
 * vanilla. Files are Latin-1 text, so PNGs compare byte for byte.
 */
class PackBuildJobTest {
    @TempDir
    Path gameDir;

    @Test
    void entityModelAndSoundPicks() throws Exception {
        // A's model points at a part file, which a pick of A must bring along.
        String jem = "{\"models\":[{\"model\":\"parts/horns.jpm\"}]}";
        // A has an EMF model, its part and a sound variant; B has an OptiFine CEM model, a cow
        // texture and an ESF sound rule.
        pack("A", "emf/cem/cow.jem", jem, "emf/cem/parts/horns.jpm", "{}", "esf/cow2.ogg", "A");
        pack("B", "optifine/cem/cow.jem", "{}", "textures/entity/cow/cow.png", png(2), "esf/cow.properties", "x=1\n");
        // The game's own cow texture, read from test resources, is the expected output when
        // vanilla is picked.
        String cow = new String(getClass().getResourceAsStream("/vanilla/assets/minecraft/textures/entity/cow/cow.png").readAllBytes(), ISO_8859_1);
        try (StandInGame game = start("\"mobs|minecraft:cow\":\"vanilla\"", "")) {
            // With vanilla picked, both model paths get a model with no parts, so neither pack's
            // model shows.
            String neutral = "{\"textureSize\":[64,32],\"models\":[]}";
            assertEquals(neutral, out("emf/cem/cow.jem"), game.output());
            assertEquals(neutral, out("optifine/cem/cow.jem"));
            assertTrue(out("esf/cow.properties").endsWith("\nsounds.1=1\n"));
            assertEquals(cow, out("textures/entity/cow/cow.png"));

            // Mobs tab, a step back from vanilla to A, Save.
            game.send("key V");
            game.send("click 107 10");
            game.send("rightclick 340 62");
            // Save closes the screen, so the reply to that click reports no screen.
            assertEquals("screen: none", game.send("click 471 348"));
            // Waiting lets the generated pack be rebuilt before it is read again.
            game.send("wait");
            assertEquals(jem, out("emf/cem/cow.jem"));
            assertEquals("{}", out("emf/cem/parts/horns.jpm"));
            // A's cow2.ogg is under the cow's sound rule, so B's rule stays; B's texture is hidden.
            assertNull(out("esf/cow.properties"));
            assertEquals(cow, out("textures/entity/cow/cow.png"));
        }
    }

    @Test
    void otherPacksCtmIsTurnedOff() throws Exception {
        String glass = "method=ctm\ntiles=0\nmatchBlocks=glass\n";
        pack("A", "optifine/ctm/glass/glass.properties", glass, "optifine/ctm/dirt/dirt.properties", "matchBlocks=dirt\n");
        pack("B", "optifine/ctm/clear/glass.properties", glass, "optifine/ctm/grass/overlay.properties",
                "method=overlay\ntiles=0\nmatchBlocks=stone\nconnectBlocks=dirt\n", "optifine/ctm/grass/0.png", png(2));
        // Glass is picked from A and dirt from vanilla.
        try (StandInGame game = start("\"blocks|minecraft:glass\":\"file/A\",\"blocks|minecraft:dirt\":\"vanilla\"", "")) {
            String clear = out("optifine/ctm/clear/glass.properties");
            // B's glass rule keeps its file but switches to method fixed with the default tiles.
            assertTrue(clear != null && clear.endsWith("\nmethod=fixed\ntiles=<default>\nmatchBlocks=glass\n"), game.output());
            // Vanilla has no rule: just the overlay goes off, with its tiles.
            assertTrue(out("optifine/ctm/grass/overlay.properties").endsWith("\nmethod=overlay_fixed\ntiles=<skip>\nmatchBlocks=stone\n"));
            // The overlay's tile is replaced by a transparent image.
            assertTransparent(out("optifine/ctm/grass/0.png"));
            assertNull(out("optifine/ctm/dirt/dirt.properties"));
        }
    }

    @Test
    void otherPacksRuleFilesAreTurnedOff() throws Exception {
        // Each pack writes a CIT, an animation and a sky rule named by its letter.
        for (String p : new String[] {"a", "b"}) {
            pack(p.toUpperCase(), "optifine/cit/" + p + "/sword.properties", "items=diamond_sword\n", "optifine/anim/" + p + ".properties",
                    "to=minecraft:textures/block/stone.png\n", "optifine/sky/world0/" + p + ".properties", "source=./" + p + ".png\n");
        }
        try (StandInGame game = start("\"items|minecraft:diamond_sword\":\"file/A\",\"blocks|minecraft:stone\":\"file/A\","
                + "\"other|minecraft:optifine/sky/world0\":\"file/A\"", "")) {
            // B's CIT rule is turned to structure_void, its animation to a transparent texture in
            // the texturemixer namespace, and its sky source to texturemixer_off.png.
            assertTrue(out("optifine/cit/b/sword.properties").contains("\nitems=minecraft:structure_void\n"), game.output());
            assertTrue(out("optifine/anim/b.properties").contains("\nto=texturemixer:textures/misc/animation_off.png\n"));
            // ../texturemixer climbs from assets/minecraft, out's base, to assets/texturemixer.
            assertTransparent(out("../texturemixer/textures/misc/animation_off.png"));
            assertTrue(out("optifine/sky/world0/b.properties").endsWith("\nsource=./texturemixer_off.png\n"));
        }
    }

    @Test
    void customColorsFollowThePick() throws Exception {
        pack("A", "optifine/colormap/grass.png", png(1));
        pack("B", "optifine/color.properties", "x=1\n", "optifine/colormap/grass.png", png(2),
                "optifine/colormap/grass.properties", "format=grid\n", "optifine/colormap/foliage.png", png(2));
        try (StandInGame game = start("\"other|minecraft:optifine/colormap\":\"file/A\"", "")) {
            // With A picked, B's colour settings and its grass colormap settings become
            // comment-only files, while B's foliage colormap gets a rule pointing at
            // texturemixer_none.png.
            assertEquals("# Texture Mixer: another pack was picked for custom colors\n", out("optifine/color.properties"), game.output());
            assertEquals("# Texture Mixer: default settings for the picked pack's colormap\n", out("optifine/colormap/grass.properties"));
            assertTrue(out("optifine/colormap/foliage.properties").endsWith("\nsource=minecraft:optifine/colormap/texturemixer_none.png\n"));
        }
    }

    @Test
    void inventoryLookFromTheLowerPack() throws Exception {
        for (String p : new String[] {"a", "b"}) {
            // Each pack's item points at its own model, sword_a or sword_b, and both models use
            // the same texture name.
            pack(p.toUpperCase(), "items/diamond_sword.json", "{\"model\":{\"type\":\"minecraft:model\",\"model\":\"minecraft:item/sword_" + p + "\"}}",
                    "models/item/sword_" + p + ".json", "{\"textures\":{\"layer0\":\"item/diamond_sword\"}}",
                    "textures/item/diamond_sword.png", png(p.charAt(0)), "textures/item/diamond_sword.png.mcmeta", "{}");
        }
        // There are no conflict picks, only the GUI pick of A for the sword.
        try (StandInGame game = start("", "\"items|minecraft:diamond_sword\":\"file/A\"")) {
            String tag = "tm_gui/" + GuiSplitBuilder.packTag("file/A") + "/minecraft/";
            // Whitespace is removed and quotes are swapped so the JSON can be matched as one
            // string.
            String item = out("items/diamond_sword.json").replaceAll("\\s", "").replace('"', '\'');
            // The item becomes a select on display_context: the gui case uses a copied model under
            // texturemixer, and every other context falls back to B's model.
            assertTrue(item.contains("'property':'minecraft:display_context','cases':[{'when':'gui','model':{'type':'minecraft:model',"
                    + "'model':'texturemixer:" + tag + "item/sword_a'}}],'fallback':{'type':'minecraft:model','model':'minecraft:item/sword_b'}"), item);
            // The copied model must point at a copied texture, which must hold A's image and carry
            // its mcmeta.
            assertTrue(out("../texturemixer/models/" + tag + "item/sword_a.json").contains("\"texturemixer:item/" + tag + "diamond_sword\""));
            assertEquals(png('a'), out("../texturemixer/textures/item/" + tag + "diamond_sword.png"));
            assertEquals("{}", out("../texturemixer/textures/item/" + tag + "diamond_sword.png.mcmeta"));
        }
    }

    /** A folder pack; files under assets/minecraft as path, contents. */
    private void pack(String name, String... files) throws Exception {
        Path root = StandInGame.pack(gameDir, name);
        // Arguments come in pairs, path then contents; an odd count makes files[i + 1] throw.
        for (int i = 0; i < files.length; i += 2) write(root.resolve("assets/minecraft/" + files[i]), files[i + 1]);
    }

    /** Enables vanilla, A and B, writes the picks, starts and waits. */
    private StandInGame start(String conflicts, String gui) throws Exception {
        StandInGame.enable(gameDir, "A", "B");
        // conflicts and gui are inserted as raw JSON members, so callers pass complete key-value
        // pairs or an empty string.
        write(gameDir.resolve("config/texturemixer.json"), "{\"conflicts\":{" + conflicts + "},\"gui\":{" + gui + "}}");
        StandInGame game = StandInGame.start(gameDir);
        game.send("wait");
        return game;
    }

    /** A generated file in assets/minecraft, or null. */
    private String out(String path) throws Exception {
        Path file = gameDir.resolve("texturemixer/generated_pack/assets/minecraft/" + path);
        // A missing file reads as null, which assertNull uses to check that a file was not
        // generated.
        return Files.exists(file) ? new String(Files.readAllBytes(file), ISO_8859_1) : null;
    }

    private static void assertTransparent(String png) throws Exception {
        // >>> 24 takes the alpha of the top-left pixel, which must be 0.
        assertEquals(0, ImageIO.read(new ByteArrayInputStream(png.getBytes(ISO_8859_1))).getRGB(0, 0) >>> 24);
    }

    /** A 1x1 PNG of one colour. */
    private static String png(int colour) throws Exception {
        // The colour is multiplied into the low bytes: png(2) gives 0x2060A, with full alpha on
        // top.
        return new String(StandInGame.png(1, 0xff000000 | colour * 0x10305), ISO_8859_1);
    }

    private static void write(Path file, String content) throws Exception {
        // Creates the parent folders first, because Files.write does not create them.
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes(ISO_8859_1));
    }
}
