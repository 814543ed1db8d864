// Stand-in for Minecraft's MathHelper (class_3532): plain float maths.
package net.minecraft;

/**
 * Sine and cosine call Math directly, unlike the game's table lookup.
 */
public class class_3532 {
	/** The angle brought into [-180, 180). */
	public static float method_15393(float degrees) {
		float wrapped = degrees % 360.0F;
		if (wrapped >= 180.0F) wrapped -= 360.0F;
		if (wrapped < -180.0F) wrapped += 360.0F;
		return wrapped;
	}

	public static float method_15363(float value, float min, float max) {
		return value < min ? min : Math.min(value, max);
	}

	public static float method_15374(float value) {
		return (float) Math.sin(value);
	}

	public static float method_15362(float value) {
		return (float) Math.cos(value);
	}

	public static float method_16439(float delta, float start, float end) {
		return start + delta * (end - start);
	}
}
