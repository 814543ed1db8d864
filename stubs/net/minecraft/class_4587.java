// Stand-in for Minecraft's MatrixStack (class_4587).
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
	public void method_22903() {}
	public void method_22909() {}
	public void method_22905(float x, float y, float z) {}
	public void method_22907(Quaternionf quaternion) {}
	public void method_46416(float x, float y, float z) {}
	public class_4587.class_4665 method_23760() { return null; }

	// MatrixStack.Entry
	public static final class class_4665 {
		public Matrix4f method_23761() { return null; }
	}
}
