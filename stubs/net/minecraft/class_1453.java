// Stand-in for Minecraft's ParrotEntity (class_1453).
package net.minecraft;

public class class_1453 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
