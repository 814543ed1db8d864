// Stand-in for Minecraft's DefaultAttributeRegistry (class_5135).
package net.minecraft;

public class class_5135 {
	/** Every kind the stand-in creates is a living one, so each has attributes. */
	public static boolean method_26875(class_1299<?> type) {
		return type != null;
	}
}
