/*
 * Runs the game through StandInGame with packs A and B, which both supply the chest, diamond sword
 * and cow textures, and a config whose names list asks for file/A's look 1 of each object for
 * things named Bob. After the game settles, it reads the generated pack to check the three
 * outputs: a tagged copy of the chest texture, a CIT rule matching the name together with the
 * image it points to, and a random-entity rule with the copied cow image. It then places chests
 * named Bob and Alice and checks that the render uses both the copy and the normal chest.
 */
package com.mg37.texturemixer.conflict;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mg37.texturemixer.StandInGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Name rules as a player meets them: two packs change the chest, the diamond sword and the cow, and
 * "Bob" is given the lower pack's look of each; the generated pack and a named chest show it.
 */
class NameRulesJobTest {
    /**
     * The list index is the file number passed to png, so A's file 1 is the sword image the CIT
     * rule must point to.
     */
    private static final List<String> TEXTURES = List.of("textures/entity/chest/normal.png",
            "textures/item/diamond_sword.png", "textures/entity/cow/cow.png");

    @TempDir
    Path gameDir;

    @Test
    void namedThingsTakeTheLowerPacksLook() throws Exception {
        for (String pack : List.of("A", "B")) {
            Path root = StandInGame.pack(gameDir, pack);
            for (int i = 0; i < TEXTURES.size(); i++) write(root.resolve("assets/minecraft/" + TEXTURES.get(i)), png(pack, i));
        }
        StandInGame.enable(gameDir, "A", "B");
        StringBuilder names = new StringBuilder();
        for (String object : List.of("blocks|minecraft:chest", "items|minecraft:diamond_sword", "mobs|minecraft:cow")) {
            // Adds one rule object per key, with a comma before every one but the first.
            names.append(names.isEmpty() ? "" : ",")
                    .append("{\"object\":\"").append(object).append("\",\"name\":\"Bob\",\"pack\":\"file/A\",\"look\":1}");
        }
        // conflicts, gui and babies are left empty so that only the names list shapes the
        // generated pack.
        write(gameDir.resolve("config/texturemixer.json"), ("{\"version\":1,\"conflicts\":{},\"gui\":{},\"babies\":{},"
                + "\"names\":[" + names + "]}").getBytes());

        StandInGame game = StandInGame.start(gameDir);
        try {
            game.send("wait");
            Path assets = gameDir.resolve("texturemixer/generated_pack/assets/minecraft");
            // The copy's name is tm_, then the pack tag of file/A, then the original stem normal.
            String chest = "tm_" + GuiSplitBuilder.packTag("file/A") + "_normal";
            assertArrayEquals(png("A", 0), Files.readAllBytes(assets.resolve("textures/entity/chest/" + chest + ".png")), game.output());
            String cit = Files.readString(assets.resolve("optifine/cit/texturemixer_names/diamond_sword_"
                    + GuiSplitBuilder.packTag("Bob") + ".properties"));
            // The rule must match the item and use an ipattern on the name; its texture line is
            // then followed to check that the copied image is A's sword.
            assertTrue(cit.contains("items=minecraft:diamond_sword\n") && cit.contains("components.custom_name=ipattern:Bob\n"), cit);
            String texture = cit.lines().filter(line -> line.startsWith("texture=minecraft:")).findFirst().orElseThrow();
            assertArrayEquals(png("A", 1), Files.readAllBytes(assets.resolve(texture.substring("texture=minecraft:".length()))));
            String mob = Files.readString(assets.resolve("optifine/random/entity/cow/cow.properties"));
            // textures.1=2 ties Bob to variant 2, so cow2.png must hold A's cow image.
            assertTrue(mob.contains("textures.1=2\nname.1=ipattern:Bob\n"), mob);
            assertArrayEquals(png("A", 2), Files.readAllBytes(assets.resolve("optifine/random/entity/cow/cow2.png")));

            // Only the chest named Bob should draw the copy, so the render lists both the tagged
            // chest and entity/chest/normal.
            game.send("chest 0 64 0 Bob");
            game.send("chest 2 64 0 Alice");
            String render = game.send("render");
            assertTrue(render.contains("minecraft:entity/chest/" + chest) && render.contains("minecraft:entity/chest/normal"), render);
        } finally {
            // Closing in finally stops the game even when an assertion fails.
            game.close();
        }
    }

    /** A one-colour image that tells the pack and the file apart. */
    private static byte[] png(String pack, int file) throws Exception {
        // Alpha is full, the pack letter's code shifted by 16 sets red, and file * 80 sets blue:
        // for pack A and file 2 this gives 0xff4100a0.
        return StandInGame.png(16, 0xff000000 | pack.charAt(0) << 16 | file * 80);
    }

    private static void write(Path file, byte[] bytes) throws Exception {
        // Creates the parent folders first, because Files.write does not create them.
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }
}
