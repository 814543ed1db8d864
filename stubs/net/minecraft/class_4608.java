// Stand-in for Minecraft's OverlayTexture (class_4608).
package net.minecraft;

public class class_4608 {
	// Set in a static block so that, as in the game, it is no compile-time constant the mod would inline.
	public static final int field_21444;

	static {
		field_21444 = 10 << 16;
	}
}
