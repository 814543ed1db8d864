// Stand-in for Minecraft's DefaultAttributeRegistry (class_5135).
package net.minecraft;

public class class_5135 {
	public static boolean method_26875(class_1299<?> type) { return false; }
}
