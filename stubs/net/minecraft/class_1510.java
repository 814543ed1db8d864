// Stand-in for Minecraft's EnderDragonEntity (class_1510).
package net.minecraft;

public class class_1510 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
