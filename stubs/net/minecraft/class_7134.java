// Stand-in for Minecraft's DimensionTypes (class_7134).
package net.minecraft;

public class class_7134 {
	public static final class_5321<class_2874> field_37666 = null;
}
