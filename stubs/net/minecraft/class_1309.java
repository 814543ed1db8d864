// Stand-in for Minecraft's LivingEntity (class_1309): adds limb animation, body and head yaw and the baby flag.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
	public final class_8080 field_42108 = new class_8080();
	public float field_6283;
	public float field_6220;
	public float field_6241;
	public float field_6259;
	boolean baby;

	protected class_1309(class_1299<?> type, class_1937 world) {
		super(type, world);
	}

	public boolean method_6109() {
		return baby;
	}

	@Override
	public float method_17682() {
		return baby ? super.method_17682() / 2 : super.method_17682();
	}
}
