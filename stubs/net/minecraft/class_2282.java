// Stand-in for Minecraft's CocoaBlock (class_2282).
package net.minecraft;

public class class_2282 extends class_2248 {
	public class_1792 method_8389() { return null; }
}
