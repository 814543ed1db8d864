// Stand-in for Minecraft's TickManager (class_8921).
package net.minecraft;

public class class_8921 {
	public class_8921() {}
}
