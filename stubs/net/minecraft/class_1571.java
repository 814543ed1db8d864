// Stand-in for Minecraft's GhastEntity (class_1571).
package net.minecraft;

public class class_1571 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
