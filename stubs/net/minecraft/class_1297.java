// Stand-in for Minecraft's Entity (class_1297).
package net.minecraft;

public abstract class class_1297 implements class_5568 {
	protected boolean field_5957;
	public float field_5982;
	public float field_6004;
	public int field_6012;
	public void method_36456(float yaw) {}
	public void method_36457(float pitch) {}
	public void method_22862() {}
	public class_1937 method_37908() { return null; }
	public class_1299<?> method_5864() { return null; }
	public void method_24830(boolean onGround) {}
	public void method_5814(double x, double y, double z) {}
	public final double method_23317() { return 0; }
	public final double method_23318() { return 0; }
	public final double method_23321() { return 0; }
	public class_2338 method_24515() { return null; }
	public float method_17682() { return 0; }
}
