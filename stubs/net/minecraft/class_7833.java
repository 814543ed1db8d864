// Stand-in for Minecraft's RotationAxis (class_7833).
package net.minecraft;

import org.joml.Quaternionf;

/**
 * Quaternions turning about the X, Y or Z axis, by radians or degrees.
 */
@FunctionalInterface public interface class_7833 {
	Quaternionf rotation(float rad);
	default Quaternionf rotationDegrees(float deg) { return rotation((float) Math.toRadians(deg)); }
	public static final class_7833 field_40714 = rad -> new Quaternionf().rotationX(rad);
	public static final class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);
	public static final class_7833 field_40718 = rad -> new Quaternionf().rotationZ(rad);
}
