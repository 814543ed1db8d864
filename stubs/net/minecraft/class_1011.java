// Stand-in for Minecraft's NativeImage (class_1011): real ARGB pixels in a Java array; PNG decoding
// through ImageIO.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
	private final int width;
	private final int height;
	// 0xAARRGGBB, row by row; null once closed
	private int[] pixels;

	/** A new image starts fully transparent. */
	public class_1011(int width, int height, boolean useStb) {
		if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public static class_1011 method_4309(InputStream stream) throws IOException {
		BufferedImage image = ImageIO.read(stream);
		if (image == null) throw new IOException("Not an image");
		class_1011 out = new class_1011(image.getWidth(), image.getHeight(), false);
		image.getRGB(0, 0, out.width, out.height, out.pixels, 0, out.width);
		return out;
	}

	public int method_4307() {
		return width;
	}

	public int method_4323() {
		return height;
	}

	public int method_61940(int x, int y) {
		return pixels()[index(x, y)];
	}

	public void method_61941(int x, int y, int color) {
		pixels()[index(x, y)] = color;
	}

	private int index(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image " + width + "x" + height);
		}
		return y * width + x;
	}

	// Reading a freed image fails, as in the game.
	private int[] pixels() {
		if (pixels == null) throw new IllegalStateException("Image is not allocated.");
		return pixels;
	}

	public void close() {
		pixels = null;
	}
}
