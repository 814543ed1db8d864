// Stand-in for Minecraft's BiomeKeys (class_1972): the plains biome's key.
package net.minecraft;

public class class_1972 {
	public static final class_5321<class_1959> field_9451 = class_5321.of(class_7924.field_41236, class_2960.method_60655("minecraft", "plains"));
}
