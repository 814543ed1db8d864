// Stand-in for Minecraft's BambooBlock (class_2211).
package net.minecraft;

public class class_2211 extends class_2248 {
	public class_1792 method_8389() { return null; }
}
