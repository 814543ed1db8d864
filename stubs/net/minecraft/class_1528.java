// Stand-in for Minecraft's WitherEntity (class_1528).
package net.minecraft;

public class class_1528 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
