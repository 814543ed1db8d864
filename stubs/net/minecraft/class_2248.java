// Stand-in for Minecraft's Block (class_2248).
package net.minecraft;

public class class_2248 implements class_1935 {
	public class_5250 method_9518() { return null; }
	public class_2680 method_9564() { return null; }
	public class_1792 method_8389() { return null; }
}
