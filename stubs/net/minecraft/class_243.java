// Stand-in for Minecraft's Vec3d (class_243): a position in the world.
package net.minecraft;

public class class_243 {
	final double x, y, z;

	public class_243(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
