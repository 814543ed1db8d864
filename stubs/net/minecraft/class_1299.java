// Stand-in for Minecraft's EntityType (class_1299).
package net.minecraft;

public final class class_1299<T extends class_1297> {
	public static class_2960 method_5890(class_1299<?> type) { return null; }
	public T method_5883(class_1937 world, class_3730 reason) { return null; }
	public class_1311 method_5891() { return null; }
	public String method_5882() { return null; }
	public class_2561 method_5897() { return null; }
	public static final class_1299<?> field_6097 = null;
	public static final class_1299<?> field_6119 = null;
	public static final class_1299<?> field_6116 = null;
	public static final class_1299<?> field_6086 = null;
	public static final class_1299<?> field_38095 = null;
	public class_2338 method_24515() { return null; }
}
