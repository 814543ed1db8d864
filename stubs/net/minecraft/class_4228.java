// Stand-in for Minecraft's OggAudioStream (class_4228): decodes a whole OGG Vorbis stream with lwjgl-stb
// (STBVorbis) into signed 16-bit PCM in the machine's byte order, the layout OpenAL takes.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import javax.sound.sampled.AudioFormat;
import org.lwjgl.BufferUtils;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

public class class_4228 implements AutoCloseable {
	private final ByteBuffer pcm;
	private final AudioFormat format;

	public class_4228(InputStream stream) throws IOException {
		byte[] bytes = stream.readAllBytes();
		ByteBuffer data = MemoryUtil.memAlloc(Math.max(1, bytes.length));
		try (MemoryStack stack = MemoryStack.stackPush()) {
			data.put(bytes).flip();
			IntBuffer channels = stack.mallocInt(1);
			IntBuffer rate = stack.mallocInt(1);
			ShortBuffer samples = STBVorbis.stb_vorbis_decode_memory(data, channels, rate);
			if (samples == null) throw new IOException("Not an OGG Vorbis stream");
			try {
				// Copied into a Java-owned buffer so nothing native outlives the stream.
				pcm = BufferUtils.createByteBuffer(samples.remaining() * 2);
				pcm.asShortBuffer().put(samples);
			} finally {
				// LWJGL builds stb with its own allocator, so the decoded samples go back to it.
				MemoryUtil.memFree(samples);
			}
			format = new AudioFormat(rate.get(0), 16, channels.get(0), true, ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
		} finally {
			MemoryUtil.memFree(data);
		}
	}

	/** The whole decoded sound. */
	public ByteBuffer method_59757() throws IOException {
		return pcm.duplicate();
	}

	public AudioFormat method_19719() {
		return format;
	}

	public void close() throws IOException {}
}
