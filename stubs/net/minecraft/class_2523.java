// Stand-in for Minecraft's SugarCaneBlock (class_2523).
package net.minecraft;

public class class_2523 extends class_2248 {
	public class_1792 method_8389() { return null; }
}
