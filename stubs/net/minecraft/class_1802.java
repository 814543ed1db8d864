// Stand-in for Minecraft's Items (class_1802).
package net.minecraft;

public class class_1802 {
	public static final class_1792 field_8162 = null;
	public static final class_1792 field_8575 = null;
	public static final class_1792 field_8643 = null;
	public static final class_1792 field_8407 = null;
	public static final class_1792 field_8523 = null;
	public static final class_1792 field_8075 = null;
	public static final class_1792 field_8892 = null;
	public static final class_1792 field_8450 = null;
}
