// Stand-in for Minecraft's AbstractTexture (class_1044): a texture the texture manager keeps; the
// stand-in's drawing reads its pixels.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1044 implements AutoCloseable {
	/** The pixels drawing samples, or null for a texture without its own image (e.g. an atlas). */
	@Nullable
	public class_1011 pixels() {
		return null;
	}

	public void close() {
	}
}
