// Stand-in for Minecraft's VexEntity (class_1634).
package net.minecraft;

public class class_1634 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
