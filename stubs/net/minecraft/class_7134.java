// Stand-in for Minecraft's DimensionTypes (class_7134): the overworld's key.
package net.minecraft;

public class class_7134 {
	public static final class_5321<class_2874> field_37666 = class_5321.of(class_7924.field_41241, class_2960.method_60655("minecraft", "overworld"));
}
