// Stand-in for Minecraft's MathHelper (class_3532).
package net.minecraft;

public class class_3532 {
	public static float method_15393(float degrees) { return 0; }
	public static float method_15363(float value, float min, float max) { return 0; }
	public static float method_15374(float value) { return 0; }
	public static float method_15362(float value) { return 0; }
	public static float method_16439(float delta, float start, float end) { return 0; }
}
