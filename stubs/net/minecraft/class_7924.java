// Stand-in for Minecraft's RegistryKeys (class_7924): keys of the data registries the mod reads.
package net.minecraft;

public class class_7924 {
	public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "worldgen/biome"));
	public static final class_5321<class_2378<class_2874>> field_41241 = class_5321.ofRegistry(class_2960.method_60655("minecraft", "dimension_type"));
}
