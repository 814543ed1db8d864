// Stand-in for Minecraft's Entity (class_1297): type, world, position and facing of a thing in the world.
package net.minecraft;

public abstract class class_1297 implements class_5568 {
	private final class_1299<?> type;
	private final class_1937 world;
	protected boolean field_5957;
	public float field_5982;
	public float field_6004;
	public int field_6012;
	private double x, y, z;
	private float yaw, pitch;

	protected class_1297(class_1299<?> type, class_1937 world) {
		this.type = type;
		this.world = world;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public void method_36457(float pitch) {
		this.pitch = pitch;
	}

	/** Makes the previous-frame angles equal the current ones, so nothing is interpolated. */
	public void method_22862() {
		field_5982 = yaw;
		field_6004 = pitch;
	}

	public class_1937 method_37908() {
		return world;
	}

	public class_1299<?> method_5864() {
		return type;
	}

	/** Nothing falls in the stand-in, so standing on the ground changes nothing. */
	public void method_24830(boolean onGround) {
	}

	public void method_5814(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final double method_23317() {
		return x;
	}

	public final double method_23318() {
		return y;
	}

	public final double method_23321() {
		return z;
	}

	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public float method_17682() {
		return type.height();
	}
}
