package com.mg37.texturemixer.conflict;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mg37.texturemixer.StandInGame;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scan job as a player meets it: two folder packs that change the same objects, enabled in
 * options.txt, and the scan's log line once the game has settled.
 */
class ScanJobTest {
    @TempDir
    Path gameDir;

    @Test
    void countsEveryObjectTwoPacksChange() throws Exception {
        byte[] png = vanilla("textures/block/stone.png");
        byte[] ogg = vanilla("sounds/mob/cow/say1.ogg");
        for (String pack : List.of("A", "B")) {
            Path assets = StandInGame.pack(gameDir, pack).resolve("assets/minecraft");
            for (String path : List.of("textures/block/stone.png", "textures/item/diamond_sword.png",
                    "textures/entity/cow/cow.png", "textures/entity/chest/normal.png",
                    "textures/gui/sprites/widget/button.png", "textures/particle/flame.png",
                    "optifine/ctm/glass/1.png", "optifine/cit/egg/egg.png")) {
                write(assets.resolve(path), png);
            }
            write(assets.resolve("sounds/mob/cow/say1.ogg"), ogg);
            write(assets.resolve("optifine/ctm/glass/glass.properties"), "method=ctm\ntiles=1\nmatchBlocks=glass\n");
            write(assets.resolve("optifine/cit/egg/egg.properties"), "type=item\nitems=cow_spawn_egg\ntexture=egg\n");
        }
        // Only B has this one, so it is no object of several packs.
        write(gameDir.resolve("resourcepacks/B/assets/minecraft/textures/block/only_in_b.png"), png);
        StandInGame.enable(gameDir, "A", "B");

        StandInGame game = StandInGame.start(gameDir);
        try {
            game.send("wait");
            Matcher line = Pattern.compile("Scan finished in \\d+ ms: (\\d+) objects changed by resource packs")
                    .matcher(game.output());
            String count = null;
            while (line.find()) count = line.group(1);
            // Stone, diamond sword, cow, chest, button sprite, cow sound, flame, glass by its CTM rule
            // and the cow spawn egg by its CIT rule.
            assertEquals("9", count, game.output());
        } finally {
            game.close();
        }
    }

    private static byte[] vanilla(String path) throws IOException {
        try (InputStream in = ScanJobTest.class.getResourceAsStream("/vanilla/assets/minecraft/" + path)) {
            return in.readAllBytes();
        }
    }

    private static void write(Path file, String text) throws IOException {
        write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(Path file, byte[] bytes) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }
}
