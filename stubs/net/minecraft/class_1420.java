// Stand-in for Minecraft's BatEntity (class_1420).
package net.minecraft;

public class class_1420 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
