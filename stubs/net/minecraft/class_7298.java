// Stand-in for Minecraft's AllayEntity (class_7298).
package net.minecraft;

public class class_7298 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
