// Stand-in for Minecraft's Camera (class_4184): where the world is seen from.
package net.minecraft;

public class class_4184 {
	private class_243 pos = new class_243(0, 0, 0);

	public class_4184() {
	}

	protected void method_19322(class_243 pos) {
		this.pos = pos;
	}
}
