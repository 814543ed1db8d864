// Stand-in for Minecraft's IronGolemEntity (class_1439).
package net.minecraft;

public class class_1439 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
