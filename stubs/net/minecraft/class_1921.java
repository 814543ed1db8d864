// Stand-in for Minecraft's RenderLayer (class_1921).
package net.minecraft;

public abstract class class_1921 {
	public static class_1921 method_23576(class_2960 texture) { return null; }
	public static class_1921 method_23578(class_2960 texture) { return null; }
	public static class_1921 method_23580(class_2960 texture) { return null; }
	public static class_1921 method_29379(class_2960 texture) { return null; }
}
