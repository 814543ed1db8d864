// Stand-in for Minecraft's Style (class_2583): the colour a text is drawn in (null: the caller's colour).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public final class class_2583 {
	public static final class_2583 field_24360 = new class_2583(null);

	private final @Nullable Integer color;

	private class_2583(@Nullable Integer color) {
		this.color = color;
	}

	/** A copy with this 0xRRGGBB colour. */
	public class_2583 method_36139(int rgb) {
		return new class_2583(rgb & 0xFFFFFF);
	}

	public @Nullable Integer color() {
		return color;
	}
}
