// Stand-in for Minecraft's LivingEntity (class_1309).
package net.minecraft;

public abstract class class_1309 extends class_1297 {
	public final class_8080 field_42108 = null;
	public float field_6283;
	public float field_6220;
	public float field_6241;
	public float field_6259;
	public boolean method_6109() { return false; }
}
