// Stand-in for Minecraft's SpawnEggItem (class_1826).
package net.minecraft;

public class class_1826 extends class_1792 {
	public static class_1826 method_8019(class_1299<?> type) { return null; }
	public class_1792 method_8389() { return null; }
}
