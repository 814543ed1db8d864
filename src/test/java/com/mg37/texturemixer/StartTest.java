package com.mg37.texturemixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start job: the game starts with the mod and two folder packs, the mod scans them, and quit ends it. */
class StartTest {
    @Test
    void startsScansAndQuits(@TempDir Path gameDir) throws Exception {
        for (String pack : new String[] {"A", "B"}) {
            // Each pack gets a stone texture: a 16-pixel square PNG with one frame of colour 0.
            Path stone = StandInGame.pack(gameDir, pack).resolve("assets/minecraft/textures/block/stone.png");
            Files.createDirectories(stone.getParent());
            Files.write(stone, StandInGame.png(16, 0));
        }
        StandInGame.enable(gameDir, "A", "B");

        try (StandInGame game = StandInGame.start(gameDir)) {
            // The reader thread appends each line to the log before queueing an answer, so
            // everything printed before this answer is in the log.
            assertEquals("ok", game.send("wait"));
            String log = game.output();
            assertTrue(log.contains("Applied mixin com.mg37.texturemixer.mixin.PackRepositoryMixin to net.minecraft.class_3283"), log);
            assertTrue(log.contains("Entrypoint client of texturemixer: com.mg37.texturemixer.fabric.TextureMixerFabric"), log);
            assertTrue(log.contains("Scan finished in"), log);
        }
    }
}
