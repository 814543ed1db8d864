// Stand-in for Minecraft's BuiltinRegistries (class_7887).
package net.minecraft;

public class class_7887 {
	public static class_7225.class_7874 method_46817() { return null; }
}
