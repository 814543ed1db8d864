package com.mg37.texturemixer.gui;

import static com.mg37.texturemixer.StandInGame.png;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mg37.texturemixer.StandInGame;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The previews of the mixer show the browsed pack's textures. Packs A (red) and B (blue, on top) both
 * change stone, the cow and an animated magma texture whose frames are the pack's colour, green and
 * white (and, for one test, the chest). The preview box is GUI 254..634 by 124..241; shots are at scale 2.
 */
class PreviewJobTest {
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREEN = 0xFF00FF00, WHITE = 0xFFFFFFFF;

    @TempDir
    Path gameDir;

    @BeforeEach
    void packs() throws Exception {
        for (String pack : List.of("A", "B")) {
            int colour = pack.equals("A") ? RED : BLUE;
            Path assets = StandInGame.pack(gameDir, pack).resolve("assets/minecraft/textures");
            Files.createDirectories(assets.resolve("block"));
            Files.createDirectories(assets.resolve("entity/cow"));
            Files.write(assets.resolve("block/stone.png"), png(16, colour));
            Files.write(assets.resolve("entity/cow/cow.png"), png(64, colour));
            Files.write(assets.resolve("block/magma.png"), png(16, colour, GREEN, WHITE));
            Files.writeString(assets.resolve("block/magma.png.mcmeta"), "{\"animation\":{\"frametime\":2}}");
        }
        StandInGame.enable(gameDir, "A", "B");
    }

    @Test
    void blockModelShowsTheBrowsedPacksTexture() throws Exception {
        try (StandInGame game = open()) {
            // The Blocks tab opens on stone, browsing the top pack; the cube's top face is above the centre.
            game.send("click 175 10");
            assertTrue(mostly(colour(game, 888, 340), 0));
            // Choosing A in the selector browses A.
            game.send("click 340 62");
            assertTrue(mostly(colour(game, 888, 340), 16));
        }
    }

    @Test
    void chestRowShowsTheBrowsedPacksChestModel() throws Exception {
        for (String pack : List.of("A", "B")) {
            Path chest = Files.createDirectories(gameDir.resolve("resourcepacks/" + pack + "/assets/minecraft/textures/entity/chest"));
            Files.write(chest.resolve("normal.png"), png(64, pack.equals("A") ? RED : BLUE));
        }
        try (StandInGame game = open()) {
            // The Chest row is below stone's; its model part draws a box whose top and side are lit apart.
            game.send("click 175 10");
            game.send("click 100 96");
            int top = colour(game, 888, 340);
            assertTrue(mostly(top, 0));
            assertTrue(mostly(colour(game, 865, 380), 0));
            assertNotEquals(top, colour(game, 865, 380));
            game.send("click 340 62");
            assertTrue(mostly(colour(game, 888, 340), 16));
        }
    }

    @Test
    void flatTextureStepsThroughItsFrames() throws Exception {
        try (StandInGame game = open()) {
            game.send("click 515 10");
            int first = colour(game, 888, 364);
            // Frames follow the clock (2 ticks each); a slow shot may span a whole cycle, so look again a few times.
            int next = first;
            for (int i = 0; i < 6 && next == first; i++) {
                game.send("tick");
                next = colour(game, 888, 364);
            }
            assertTrue(List.of(BLUE, GREEN, WHITE).containsAll(List.of(first, next)), Integer.toHexString(first));
            assertNotEquals(first, next);
        }
    }

    @Test
    void mobShowsThePacksTextureAndTheToggleTurnsItIntoABaby() throws Exception {
        try (StandInGame game = open()) {
            // The All tab opens on the cow. The first draw only measures it.
            colour(game, 888, 364);
            assertTrue(mostly(colour(game, 888, 364), 0));
            // "Show baby" starts at x 566; the longer "Show adult" that replaces it starts at 560.
            int before = colour(game, 1124, 268);
            game.send("click 597 134");
            assertNotEquals(before, colour(game, 1124, 268));
        }
    }

    private StandInGame open() throws Exception {
        StandInGame game = StandInGame.start(gameDir);
        game.send("wait");
        game.send("key V");
        return game;
    }

    /** The colour of one pixel of a new shot. */
    private int colour(StandInGame game, int x, int y) throws Exception {
        Path shot = gameDir.resolve("shot.png");
        game.send("shot " + shot);
        return ImageIO.read(shot.toFile()).getRGB(x, y);
    }

    /** Whether the colour is the one channel at {@code shift} (16 red, 0 blue), however the face is lit. */
    private static boolean mostly(int argb, int shift) {
        for (int channel = 0; channel <= 16; channel += 8) {
            if (channel != shift && (argb >> channel & 0xFF) > 30) return false;
        }
        return (argb >> shift & 0xFF) > 100;
    }
}
