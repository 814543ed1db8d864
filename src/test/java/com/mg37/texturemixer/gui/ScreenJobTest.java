package com.mg37.texturemixer.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mg37.texturemixer.StandInGame;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mixer screen's jobs, played through the stand-in game's console with two packs that both
 * change the stone texture (B on top).
 *
 * <p>The screen is 640x360 GUI units and its controls sit at fixed places: tab i at x 6 + 68 i,
 * y 4..16, 66 wide (Blocks is tab 2, Names tab 8); the selected row's selector at x 270..419,
 * y 56..68; Add name at x 254..349, y 72..84; the bottom bar at y 342..354 with Export at x 6,
 * Import file at x 116, Import clipboard at x 226 and Save at x 418, each 106 wide. Opening a tab
 * selects its first row.
 */
class ScreenJobTest {
    private static final String BLOCKS_TAB = "click 175 10";
    private static final String SELECTOR = "click 340 62";
    private static final String ADD_NAME = "click 300 78";
    private static final String EXPORT = "click 59 348";
    private static final String IMPORT_FILE = "click 169 348";
    private static final String IMPORT_CLIPBOARD = "click 279 348";
    private static final String SAVE = "click 471 348";

    @TempDir
    Path gameDir;

    @BeforeEach
    void packs() throws IOException {
        for (String pack : List.of("A", "B")) {
            Path block = Files.createDirectories(StandInGame.pack(gameDir, pack).resolve("assets/minecraft/textures/block"));
            Files.write(block.resolve("stone.png"), stone(pack));
        }
        StandInGame.enable(gameDir, "A", "B");
    }

    @Test
    void opensWithTheKeyAndFromModMenu() throws Exception {
        try (StandInGame game = open()) {
            assertEquals("screen: none", game.send("key ESCAPE"));
            assertEquals("opened TextureMixerScreen", game.send("mods"));
        }
    }

    @Test
    void picksTheLowerPackAndSaves() throws Exception {
        try (StandInGame game = open()) {
            game.send(BLOCKS_TAB);
            game.send(SELECTOR);
            assertEquals("screen: none", game.send(SAVE));
            game.send("wait");
            assertTrue(config().contains("\"blocks|minecraft:stone\": \"file/A\""), config());
            Path stone = gameDir.resolve("texturemixer/generated_pack/assets/minecraft/textures/block/stone.png");
            assertArrayEquals(stone("A"), Files.readAllBytes(stone));
        }
    }

    @Test
    void addsANameRule() throws Exception {
        try (StandInGame game = open()) {
            game.send(BLOCKS_TAB);
            game.send(ADD_NAME);
            game.send("type Bob");
            assertEquals("screen: none", game.send(SAVE));
            game.send("wait");
            assertTrue(config().matches("(?s).*\"object\": \"blocks\\|minecraft:stone\",\\s*\"name\": \"Bob\",\\s*\"pack\": \"file/B\".*"), config());
        }
    }

    @Test
    void exportsAndRefusesForeignSettings() throws Exception {
        try (StandInGame game = open()) {
            game.send(BLOCKS_TAB);
            game.send(SELECTOR);
            game.send(EXPORT);
            try (Stream<Path> files = Files.list(gameDir.resolve("texturemixer/exports"))) {
                Path export = files.findFirst().orElseThrow();
                assertTrue(export.getFileName().toString().matches("texturemixer-[0-9_-]+\\.json"), export.toString());
                assertTrue(Files.readString(export).contains("file/A"));
            }
            game.send("clipboard {\"foo\":1}");
            game.send(IMPORT_CLIPBOARD);
            game.send("tick");
            assertTrue(game.output().contains("That is not a Texture Mixer settings file."), game.output());
            // The pick made before the refused import is still there to save.
            assertEquals("screen: none", game.send(SAVE));
            game.send("wait");
            assertTrue(config().contains("\"blocks|minecraft:stone\": \"file/A\""), config());
        }
    }

    @Test
    void importsAnExportedFileThroughTheFileDialog() throws Exception {
        Path export;
        try (StandInGame game = open()) {
            game.send(BLOCKS_TAB);
            game.send(SELECTOR);
            game.send(EXPORT);
            try (Stream<Path> files = Files.list(gameDir.resolve("texturemixer/exports"))) {
                export = files.findFirst().orElseThrow();
            }
        }
        // Started as the README says for Import file: the stand-in dialog program answers with the export.
        try (StandInGame game = StandInGame.start(gameDir, Map.of("DISPLAY", ":0", "TEXTUREMIXER_DIALOG_FILE", export.toString(),
                "PATH", Path.of("stubs/bin").toAbsolutePath() + File.pathSeparator + System.getenv("PATH")))) {
            game.send("wait");
            game.send("key V");
            game.send(IMPORT_FILE);
            assertEquals("screen: none", game.send(SAVE));
            game.send("wait");
            assertTrue(config().contains("\"blocks|minecraft:stone\": \"file/A\""), config());
        }
    }

    /** Starts the game, lets the scan finish and opens the mixer with its key. */
    private StandInGame open() throws Exception {
        StandInGame game = StandInGame.start(gameDir);
        game.send("wait");
        assertEquals("screen: TextureMixerScreen", game.send("key V"), game.output());
        return game;
    }

    private String config() throws IOException {
        return Files.readString(gameDir.resolve("config/texturemixer.json"));
    }

    /** A 16x16 stone texture of its own colour per pack, so the generated pack shows whose it holds. */
    private static byte[] stone(String pack) throws IOException {
        return StandInGame.png(16, pack.equals("A") ? 0xFF806040 : 0xFF4060A0);
    }
}
