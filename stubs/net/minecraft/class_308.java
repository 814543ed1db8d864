// Stand-in for Minecraft's DiffuseLighting (class_308): the stand-in draws unlit, so the lighting set-ups do nothing.
package net.minecraft;

public class class_308 {
	public static void method_34742() {}
	public static void method_24211() {}
}
