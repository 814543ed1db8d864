// Stand-in for Minecraft's BlazeEntity (class_1545).
package net.minecraft;

public class class_1545 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
