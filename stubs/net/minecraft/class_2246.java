// Stand-in for Minecraft's Blocks (class_2246): the blocks the mod names, taken from the registry.
package net.minecraft;

public class class_2246 {
	public static final class_2248 field_10124 = get("air");
	public static final class_2248 field_10340 = get("stone");

	private static class_2248 get(String path) {
		return class_7923.field_41175.method_17966(class_2960.method_60655("minecraft", path)).orElseThrow();
	}
}
