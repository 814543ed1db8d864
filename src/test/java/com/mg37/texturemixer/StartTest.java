package com.mg37.texturemixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start job: the game starts with the mod and two folder packs, the mod scans them, and quit ends it. */
class StartTest {
    @Test
    void startsScansAndQuits(@TempDir Path gameDir) throws Exception {
        for (String pack : new String[] {"A", "B"}) {
            Path root = gameDir.resolve("resourcepacks").resolve(pack);
            Path stone = root.resolve("assets/minecraft/textures/block/stone.png");
            Files.createDirectories(stone.getParent());
            Files.writeString(root.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":46,\"description\":\"" + pack + "\"}}");
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", stone.toFile());
        }
        Files.writeString(gameDir.resolve("options.txt"), "resourcePacks:[\"vanilla\",\"file/A\",\"file/B\"]\n");

        try (StandInGame game = StandInGame.start(gameDir)) {
            assertEquals("ok", game.send("wait"));
            String log = game.output();
            assertTrue(log.contains("Applied mixin com.mg37.texturemixer.mixin.PackRepositoryMixin to net.minecraft.class_3283"), log);
            assertTrue(log.contains("Entrypoint client of texturemixer: com.mg37.texturemixer.fabric.TextureMixerFabric"), log);
            assertTrue(log.contains("Scan finished in"), log);
            assertEquals("error: unknown command nosuch", game.send("nosuch"));
        }
    }
}
