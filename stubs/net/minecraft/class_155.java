// Stand-in for Minecraft's SharedConstants (class_155): the version the stand-in plays, 1.21.4,
// whose client resource packs have pack_format 46.
package net.minecraft;

public class class_155 {
	private static final class_6489 VERSION = type -> 46;

	public static class_6489 method_16673() {
		return VERSION;
	}
}
