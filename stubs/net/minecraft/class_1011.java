// Stand-in for Minecraft's NativeImage (class_1011).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public final class class_1011 implements AutoCloseable {
	public class_1011(int width, int height, boolean useStb) {}
	public static class_1011 method_4309(InputStream stream) throws IOException { return null; }
	public int method_4307() { return 0; }
	public int method_4323() { return 0; }
	public int method_61940(int x, int y) { return 0; }
	public void method_61941(int x, int y, int color) {}
	public void close() {}
}
