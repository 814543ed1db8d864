// Stand-in for Minecraft's AbstractCoralBlock (class_2230).
package net.minecraft;

public class class_2230 extends class_2248 {
	public class_1792 method_8389() { return null; }
}
