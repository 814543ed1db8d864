// Stand-in for Minecraft's BiomeKeys (class_1972).
package net.minecraft;

public class class_1972 {
	public static final class_5321<class_1959> field_9451 = null;
}
