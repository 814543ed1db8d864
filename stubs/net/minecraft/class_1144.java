// Stand-in for Minecraft's SoundManager (class_1144): the game's sound system. It opens an OpenAL device and
// context with lwjgl-openal when the game starts, so OpenAL calls made anywhere in the game play on it. This
// machine has no sound card, so OpenAL Soft is set to its wave-file writer: everything that plays is recorded
// to <gameDir>/sound-output.wav. play() looks the event up in the packs' sounds.json, decodes the OGG and plays it.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import javax.sound.sampled.AudioFormat;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;
import org.lwjgl.system.JNI;
import org.lwjgl.system.Library;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.SharedLibrary;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1144 {
	private static final Logger LOGGER = LoggerFactory.getLogger("Sound");
	private final Path output;
	private long device;
	private long context;
	/** Source and buffer names of the sounds started here, released once they have played. */
	private final List<int[]> playing = new ArrayList<>();

	public class_1144(Path gameDir) {
		output = gameDir.toAbsolutePath().resolve("sound-output.wav");
		try {
			useWaveWriter(output);
			device = ALC10.alcOpenDevice((ByteBuffer) null);
			if (device == 0) throw new IllegalStateException("OpenAL opened no device");
			ALCCapabilities caps = ALC.createCapabilities(device);
			context = ALC10.alcCreateContext(device, (IntBuffer) null);
			ALC10.alcMakeContextCurrent(context);
			AL.createCapabilities(caps);
			LOGGER.info("Sound: {} recording to {}", ALC10.alcGetString(device, ALC10.ALC_DEVICE_SPECIFIER), output);
			// The writer completes the file's header only when the device closes, so it closes however the game ends.
			Runtime.getRuntime().addShutdownHook(new Thread(this::close, "Sound shutdown"));
		} catch (IOException | RuntimeException | LinkageError e) {
			LOGGER.warn("Sound is off: {}", e.toString());
			device = 0;
		}
	}

	/**
	 * OpenAL Soft reads its settings from the file ALSOFT_CONF names, once, when it starts. Java cannot change its
	 * own environment, so the C library's setenv is called through LWJGL before OpenAL is first used.
	 */
	private static void useWaveWriter(Path wav) throws IOException {
		Path conf = Files.createTempFile("alsoft", ".conf");
		conf.toFile().deleteOnExit();
		// Mono 16-bit at 22050 Hz keeps the recording of a long session small: about 2.6 MB a minute.
		Files.writeString(conf, "drivers=wave\nchannels=mono\nsample-type=int16\nfrequency=22050\n[wave]\nfile=" + wav + "\n");
		try (SharedLibrary libc = Library.loadNative(class_1144.class, "org.lwjgl", "libc.so.6");
				MemoryStack stack = MemoryStack.stackPush()) {
			long setenv = libc.getFunctionAddress("setenv");
			if (setenv == 0) throw new IllegalStateException("no setenv in the C library");
			for (String[] variable : new String[][] {{"ALSOFT_CONF", conf.toString()}, {"ALSOFT_DRIVERS", "wave"}}) {
				JNI.invokePPI(MemoryUtil.memAddress(stack.UTF8(variable[0])), MemoryUtil.memAddress(stack.UTF8(variable[1])), 1, setenv);
			}
		}
	}

	public void method_4873(class_1113 sound) {
		if (device == 0 || !(sound instanceof class_1109 instance)) return;
		release(false);
		class_2960 event = instance.sound.id;
		List<JsonElement> sounds = new ArrayList<>();
		try {
			// Every pack's sounds.json adds to the event's list, unless one replaces what the packs below gave.
			for (class_3298 resource : class_310.method_1551().method_1478().method_14489(class_2960.method_60655(event.method_12836(), "sounds.json"))) {
				try (InputStream in = resource.method_14482()) {
					if (JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get(event.method_12832()) instanceof JsonObject entry) {
						if (entry.has("replace") && entry.get("replace").getAsBoolean()) sounds.clear();
						if (entry.get("sounds") instanceof JsonArray list) list.forEach(sounds::add);
					}
				}
			}
			if (sounds.isEmpty()) {
				LOGGER.warn("Sound: no sounds for {}", event);
				return;
			}
			JsonElement chosen = sounds.get(ThreadLocalRandom.current().nextInt(sounds.size()));
			JsonObject entry = chosen instanceof JsonObject o ? o : new JsonObject();
			String name = chosen instanceof JsonObject o ? o.get("name").getAsString() : chosen.getAsString();
			float volume = instance.volume * (entry.has("volume") ? entry.get("volume").getAsFloat() : 1);
			float pitch = instance.pitch * (entry.has("pitch") ? entry.get("pitch").getAsFloat() : 1);
			class_2960 id = class_2960.method_12829(name);
			class_2960 file = class_2960.method_60655(id.method_12836(), "sounds/" + id.method_12832() + ".ogg");
			class_3298 ogg = class_310.method_1551().method_1478().method_14486(file).orElse(null);
			if (ogg == null) {
				LOGGER.warn("Sound: missing {}", file);
				return;
			}
			try (InputStream in = ogg.method_14482(); class_4228 stream = new class_4228(in)) {
				play(stream.method_59757(), stream.method_19719(), pitch, volume);
			}
		} catch (IOException | RuntimeException e) {
			LOGGER.warn("Sound: could not play {}: {}", event, e.toString());
		}
	}

	private void play(ByteBuffer pcm, AudioFormat format, float pitch, float volume) {
		int buffer = AL10.alGenBuffers();
		AL10.alBufferData(buffer, format.getChannels() > 1 ? AL10.AL_FORMAT_STEREO16 : AL10.AL_FORMAT_MONO16, pcm, (int) format.getSampleRate());
		int source = AL10.alGenSources();
		AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
		AL10.alSourcei(source, AL10.AL_SOURCE_RELATIVE, AL10.AL_TRUE);
		AL10.alSourcef(source, AL10.AL_PITCH, pitch);
		class_315 options = class_310.method_1551().field_1690;
		AL10.alSourcef(source, AL10.AL_GAIN, volume * (options == null ? 1 : options.method_1630(class_3419.field_15250)));
		AL10.alSourcePlay(source);
		playing.add(new int[] {source, buffer});
	}

	/** Frees the sounds that have played out, or all of them. */
	private void release(boolean all) {
		for (Iterator<int[]> it = playing.iterator(); it.hasNext(); ) {
			int[] names = it.next();
			if (!all && AL10.alGetSourcei(names[0], AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING) continue;
			AL10.alSourceStop(names[0]);
			AL10.alDeleteSources(names[0]);
			AL10.alDeleteBuffers(names[1]);
			it.remove();
		}
	}

	/** Shuts the sound system down, which completes the recording. */
	public synchronized void close() {
		if (device == 0) return;
		release(true);
		ALC10.alcMakeContextCurrent(0);
		ALC10.alcDestroyContext(context);
		ALC10.alcCloseDevice(device);
		device = 0;
		plainPcmHeader(output);
	}

	/**
	 * OpenAL Soft writes an extensible WAV header; for 16-bit PCM the plain header says the same, and plain WAV
	 * readers (Python's wave module among them) know only that one.
	 */
	private static void plainPcmHeader(Path wav) {
		try (RandomAccessFile file = new RandomAccessFile(wav.toFile(), "rw")) {
			byte[] header = new byte[46];
			if (file.read(header) < header.length) return;
			// Format tag 0xFFFE (extensible) at byte 20, with the PCM subformat (1) at byte 44.
			if ((header[20] & 0xff) == 0xfe && (header[21] & 0xff) == 0xff && header[44] == 1 && header[45] == 0) {
				file.seek(20);
				file.write(new byte[] {1, 0});
			}
		} catch (IOException e) {
			LOGGER.warn("Sound: could not finish {}: {}", wav, e.toString());
		}
	}
}
