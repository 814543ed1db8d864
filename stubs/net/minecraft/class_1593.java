// Stand-in for Minecraft's PhantomEntity (class_1593).
package net.minecraft;

public class class_1593 extends class_1308 {
	public class_2338 method_24515() { return null; }
}
