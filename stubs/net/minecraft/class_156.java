// Stand-in for Minecraft's Util (class_156).
package net.minecraft;

public class class_156 {
	public static long method_658() { return 0; }
	public static class_10207 method_18349() { return null; }
}
