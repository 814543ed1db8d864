// Stand-in for Minecraft's OggAudioStream (class_4228).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public class class_4228 implements AutoCloseable {
	public class_4228(InputStream stream) throws IOException {}
	public ByteBuffer method_59757() throws IOException { return null; }
	public AudioFormat method_19719() { return null; }
	public void close() throws IOException {}
}
