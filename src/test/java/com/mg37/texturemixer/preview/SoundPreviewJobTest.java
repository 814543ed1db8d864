package com.mg37.texturemixer.preview;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mg37.texturemixer.StandInGame;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Sounds tab's Play button and the author head play sounds; with no sound card, the game records them to a WAV. */
class SoundPreviewJobTest {
    @TempDir
    Path gameDir;

    @Test
    void playingASoundIsRecorded() throws Exception {
        // The cow sound is the only row, so it is selected; its Play button sits under the pick.
        int peak = peakAfter("click 293 78");
        assertTrue(peak > 1000, "peak " + peak);
    }

    @Test
    void clickingTheAuthorHeadPlaysItsSound() throws Exception {
        // The head sits between the import buttons and Save; a click makes it hop with the pickup sound.
        int peak = peakAfter("click 375 337");
        assertTrue(peak > 1000, "peak " + peak);
    }

    /** Opens the mixer over two packs that both change the cow's sound, sends the click, and reads the recording's peak. */
    private int peakAfter(String click) throws Exception {
        byte[] ogg;
        try (InputStream in = SoundPreviewJobTest.class.getResourceAsStream("/vanilla/assets/minecraft/sounds/mob/cow/say1.ogg")) {
            ogg = in.readAllBytes();
        }
        for (String pack : new String[] {"A", "B"}) {
            Path cow = Files.createDirectories(StandInGame.pack(gameDir, pack).resolve("assets/minecraft/sounds/mob/cow"));
            Files.write(cow.resolve("say1.ogg"), ogg);
        }
        StandInGame.enable(gameDir, "A", "B");

        StandInGame game = StandInGame.start(gameDir);
        try {
            game.send("wait");
            game.send("key V");
            game.send(click);
            Thread.sleep(1500); // the recording runs in real time
        } finally {
            game.close();
        }
        // The recording is complete once the game has closed its sound device.
        int peak = 0;
        try (AudioInputStream wav = AudioSystem.getAudioInputStream(gameDir.resolve("sound-output.wav").toFile())) {
            byte[] pcm = wav.readAllBytes();
            for (int i = 0; i + 1 < pcm.length; i += 2) peak = Math.max(peak, Math.abs((short) (pcm[i] & 0xff | pcm[i + 1] << 8)));
        }
        return peak;
    }
}
