// Stand-in for Minecraft's Items (class_1802): the items the mod names, taken from the registry.
package net.minecraft;

public class class_1802 {
	public static final class_1792 field_8162 = get("air");
	public static final class_1792 field_8575 = get("player_head");
	public static final class_1792 field_8643 = get("note_block");
	public static final class_1792 field_8407 = get("paper");
	public static final class_1792 field_8523 = get("iron_chestplate");
	public static final class_1792 field_8075 = get("music_disc_cat");
	public static final class_1792 field_8892 = get("painting");
	public static final class_1792 field_8450 = get("firework_star");

	/**
	 * Only looks items up, throwing if missing; the game's Items creates and registers them.
	 */
	private static class_1792 get(String path) {
		return class_7923.field_41178.method_17966(class_2960.method_60655("minecraft", path)).orElseThrow();
	}
}
