// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a texture over a NativeImage; the
// image is drawn live, so later pixel edits show without an upload.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1043 extends class_1044 {
	@Nullable
	private class_1011 image;

	public class_1043(class_1011 image) {
		this.image = image;
	}

	@Override
	@Nullable
	public class_1011 pixels() {
		return image;
	}

	@Override
	public void close() {
		if (image != null) image.close();
		image = null;
	}
}
