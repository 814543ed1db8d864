// Stand-in for Minecraft's Language (class_2477).
package net.minecraft;

public abstract class class_2477 {
	public static class_2477 method_10517() { return null; }
	public abstract boolean method_4678(String key);
}
