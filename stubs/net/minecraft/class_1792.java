// Stand-in for Minecraft's Item (class_1792).
package net.minecraft;

public class class_1792 implements class_1935 {
	public class_1799 method_7854() { return null; }
	public class_1792 method_8389() { return null; }
}
