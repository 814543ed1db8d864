// Stand-in for Minecraft's RotationAxis (class_7833).
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface public interface class_7833 {
	Quaternionf rotation(float rad);
	default Quaternionf rotationDegrees(float deg) { return null; }
	public static final class_7833 field_40714 = null;
	public static final class_7833 field_40716 = null;
	public static final class_7833 field_40718 = null;
}
