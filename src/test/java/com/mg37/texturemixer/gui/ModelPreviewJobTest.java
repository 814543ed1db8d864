package com.mg37.texturemixer.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mg37.texturemixer.StandInGame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The 3D block preview draws the browsed pack's texture: packs A (red) and B (blue, on top) both
 * change stone, whose vanilla blockstate and cube model the preview builds.
 */
class ModelPreviewJobTest {
    @TempDir
    Path gameDir;

    @Test
    void showsTheBrowsedPacksTextureOnTheBlock() throws Exception {
        for (String pack : new String[] {"A", "B"}) {
            Path root = gameDir.resolve("resourcepacks/" + pack);
            Files.createDirectories(root.resolve("assets/minecraft/textures/block"));
            Files.writeString(root.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":46,\"description\":\"" + pack + "\"}}");
            Files.write(root.resolve("assets/minecraft/textures/block/stone.png"), png(pack.equals("A") ? 0xFFFF0000 : 0xFF0000FF));
        }
        Files.writeString(gameDir.resolve("options.txt"), "resourcePacks:[\"vanilla\",\"file/A\",\"file/B\"]\n");
        try (StandInGame game = StandInGame.start(gameDir)) {
            game.send("wait");
            game.send("key V");
            // The Blocks tab opens on its first row, stone, browsing the top pack B.
            game.send("click 150 10");
            int b = centre(game, "b.png");
            // Lighting may darken the face, but its colour is B's.
            assertTrue(channel(b, 0) > 100 && channel(b, 16) < 30, Integer.toHexString(b));
            // Choosing A in the selector browses A: the cube turns red.
            game.send("click 340 62");
            int a = centre(game, "a.png");
            assertTrue(channel(a, 16) > 100 && channel(a, 0) < 30, Integer.toHexString(a));
        }
    }

    /** The colour at the preview box's centre (GUI 444, 182; the shot is at scale 2), where the cube's top face is. */
    private int centre(StandInGame game, String name) throws Exception {
        game.send("shot " + gameDir.resolve(name));
        BufferedImage shot = ImageIO.read(gameDir.resolve(name).toFile());
        return shot.getRGB(888, 340);
    }

    private static int channel(int rgb, int shift) {
        return rgb >> shift & 0xFF;
    }

    private static byte[] png(int argb) throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 256; i++) image.setRGB(i % 16, i / 16, argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
