// Stand-in for Minecraft's WorldBorder (class_2784).
package net.minecraft;

public class class_2784 {
	public class_2784() {}
}
