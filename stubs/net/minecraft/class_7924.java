// Stand-in for Minecraft's RegistryKeys (class_7924).
package net.minecraft;

public class class_7924 {
	public static final class_5321<class_2378<class_1959>> field_41236 = null;
	public static final class_5321<class_2378<class_2874>> field_41241 = null;
}
