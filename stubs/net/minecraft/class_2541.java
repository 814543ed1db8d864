// Stand-in for Minecraft's VineBlock (class_2541).
package net.minecraft;

public class class_2541 extends class_2248 {
	public class_1792 method_8389() { return null; }
}
