// Stand-in for Minecraft's LeavesBlock (class_2397).
package net.minecraft;

public class class_2397 extends class_2248 {
	public class_1792 method_8389() { return null; }
}
