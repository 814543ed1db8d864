// Stand-in for Minecraft's CactusBlock (class_2266).
package net.minecraft;

public class class_2266 extends class_2248 {
	public class_1792 method_8389() { return null; }
}
