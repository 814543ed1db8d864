// Stand-in for Minecraft's ItemStack (class_1799).
package net.minecraft;

public final class class_1799 {
	public class_1799(class_1935 item) {}
	public static final class_1799 field_8037 = null;
	public class_1792 method_7909() { return null; }
	public boolean method_7960() { return false; }
	public class_2561 method_7964() { return null; }
}
