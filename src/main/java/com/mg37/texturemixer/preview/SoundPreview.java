package com.mg37.texturemixer.preview;

import com.mg37.texturemixer.TextureMixer;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_4228;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;

/** Plays a single sound asset on vanilla's own OpenAL context. */
public final class SoundPreview {

    /**
     * -1 means no OpenAL name is held; stop() resets both fields to it.
     */
    private static int source = -1;
    private static int buffer = -1;

    private SoundPreview() {}

    /** Plays the OGG bytes once; false when the data cannot be decoded or OpenAL reports an error. */
    public static boolean play(byte[] ogg) {
        // Only one preview plays at a time, so the previous source and buffer are released first.
        stop();
        try (class_4228 decoded = new class_4228(new ByteArrayInputStream(ogg))) {
            ByteBuffer pcm = decoded.method_59757();
            AudioFormat format = decoded.method_19719();
            if (!pcm.isDirect()) { // LWJGL wants a direct buffer
                ByteBuffer direct = BufferUtils.createByteBuffer(pcm.remaining());
                direct.put(pcm).flip();
                pcm = direct;
            }
            // pick the OpenAL format matching the decoded data
            boolean stereo = format.getChannels() > 1;
            // Any sample size other than 8 bits is sent as 16-bit.
            boolean eightBit = format.getSampleSizeInBits() == 8;
            int alFormat = stereo
                    ? (eightBit ? AL10.AL_FORMAT_STEREO8 : AL10.AL_FORMAT_STEREO16)
                    : (eightBit ? AL10.AL_FORMAT_MONO8 : AL10.AL_FORMAT_MONO16);

            buffer = AL10.alGenBuffers();
            // The sample rate is truncated to an int, so 44100.0 Hz becomes 44100.
            AL10.alBufferData(buffer, alFormat, pcm, (int) format.getSampleRate());

            source = AL10.alGenSources();
            AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
            AL10.alSourcei(source, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE); // relative to the listener
            AL10.alSource3f(source, AL10.AL_POSITION, 0.0F, 0.0F, 0.0F); // right at the listener
            // master volume from the sound options
            AL10.alSourcef(source, AL10.AL_GAIN, class_310.method_1551().field_1690.method_1630(class_3419.field_15250));
            AL10.alSourcePlay(source);
            // On false the source and buffer stay allocated until stop() or tick() releases them.
            return AL10.alGetError() == AL10.AL_NO_ERROR;
        } catch (Exception | LinkageError e) {
            TextureMixer.LOGGER.warn("Could not play the sound preview", e);
            // This releases whatever was allocated before the failure.
            stop();
            return false;
        }
    }

    /** True while the sound is playing. */
    public static boolean isPlaying() {
        if (source == -1) return false;
        try {
            return AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING;
        } catch (RuntimeException | LinkageError e) {
            // A failing query counts as not playing, so tick() then releases the resources.
            return false;
        }
    }

    /** Releases the resources as soon as the sound has played out. */
    public static void tick() {
        // Meant to be called regularly; a finished or failed source is released here.
        if (source != -1 && !isPlaying()) stop();
    }

    /** Stops the sound and releases its OpenAL resources. */
    public static void stop() {
        try {
            if (source != -1) {
                AL10.alSourceStop(source);
                AL10.alDeleteSources(source);
            }
            if (buffer != -1) AL10.alDeleteBuffers(buffer);
        } catch (RuntimeException | LinkageError e) {
            TextureMixer.LOGGER.debug("Could not release the sound preview", e);
        }
        // Both fields are reset even when deletion threw, so the same names are never deleted
        // twice.
        source = -1;
        buffer = -1;
    }
}
