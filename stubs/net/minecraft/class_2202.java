// Stand-in for Minecraft's BambooShootBlock (class_2202).
package net.minecraft;

public class class_2202 extends class_2248 {
	public class_1792 method_8389() { return null; }
}
