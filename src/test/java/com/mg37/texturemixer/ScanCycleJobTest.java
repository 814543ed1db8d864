package com.mg37.texturemixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings file and the scan cycle: legacy and broken settings, saved picks kept valid after a
 * scan (with their warning toasts), rescans only on pack changes, and the mod's own packs on top.
 */
class ScanCycleJobTest {
    @TempDir
    Path gameDir;

    @Test
    void legacyPicksAreReKeyedAndDeadOnesDropped() throws Exception {
        // C changes the door too but is not enabled, so its pick is dead.
        packs("A", "B", "C");
        String legacy = "{\"conflicts\":{\"items|minecraft:oak_door\":\"file/A\",\"blocks|minecraft:stone\":\"file/C\"}}";
        write(gameDir.resolve("config/packpicker.json"), legacy);
        try (StandInGame game = StandInGame.start(gameDir)) {
            game.send("wait");
            String saved = Files.readString(gameDir.resolve("config/texturemixer.json"));
            assertTrue(saved.contains("\"blocks|minecraft:oak_door\": \"file/A\"") && !saved.contains("items|")
                    && !saved.contains("file/C"), saved + game.output());
            assertTrue(game.output().contains("[toast] Texture Mixer: 1 selections were dropped"), game.output());
            assertEquals(legacy, Files.readString(gameDir.resolve("config/packpicker.json")));
        }
    }

    @Test
    void brokenSettingsAreKeptAndOwnPacksStayOnTop() throws Exception {
        packs("A", "B", "S");
        write(gameDir.resolve("config/texturemixer.json"), "{\"conflicts\":{\"blocks|");
        try (StandInGame game = StandInGame.start(gameDir)) {
            game.send("wait");
            assertEquals("{\"conflicts\":{\"blocks|", Files.readString(gameDir.resolve("config/texturemixer.json.broken")));
            assertTrue(game.output().contains("[toast] Texture Mixer: The settings file was broken"), game.output());
            Path generated = gameDir.resolve("texturemixer/generated_pack");
            assertTrue(Files.readString(generated.resolve("pack.mcmeta")).contains("\"pack_format\""));
            assertTrue(Files.size(generated.resolve("pack.png")) > 0);
            // A server pack is enabled after ours, so it must be moved below them.
            assertEquals("enabled server/S", game.send("serverpack " + gameDir.resolve("resourcepacks/S")));
            game.send("wait");
            assertEquals("vanilla, fabric, file/A, file/B, server/S, texturemixer:generated, texturemixer:preview",
                    lastMatch("Reloading ResourceManager: (.*)", game.output()), game.output());
        }
    }

    @Test
    void rescansOnlyWhenThePacksChange() throws Exception {
        packs("A", "B");
        try (StandInGame game = StandInGame.start(gameDir)) {
            game.send("wait");
            game.send("reload");
            game.send("wait");
            assertEquals(1, count("Scan finished in", game.output()), game.output());
            // An edited pack.mcmeta changes the pack signature; the folder's own time does not move.
            Path mcmeta = gameDir.resolve("resourcepacks/A/pack.mcmeta");
            Files.setLastModifiedTime(mcmeta, FileTime.fromMillis(Files.getLastModifiedTime(mcmeta).toMillis() + 10_000));
            game.send("reload");
            game.send("wait");
            assertEquals(2, count("Scan finished in", game.output()), game.output());
        }
    }

    /** Folder packs that all change the stone and the oak door; options.txt enables A and B. */
    private void packs(String... names) throws Exception {
        for (String name : names) {
            Path root = StandInGame.pack(gameDir, name);
            for (String texture : new String[] {"block/stone.png", "item/oak_door.png"}) {
                try (InputStream in = getClass().getResourceAsStream("/vanilla/assets/minecraft/textures/" + texture)) {
                    Path file = root.resolve("assets/minecraft/textures/" + texture);
                    Files.createDirectories(file.getParent());
                    Files.write(file, in.readAllBytes());
                }
            }
        }
        StandInGame.enable(gameDir, "A", "B");
    }

    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private static String lastMatch(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }

    private static int count(String needle, String text) {
        return text.split(Pattern.quote(needle), -1).length - 1;
    }
}
