// Stand-in for Minecraft's Camera (class_4184).
package net.minecraft;

public class class_4184 {
	public class_4184() {}
	protected void method_19322(class_243 pos) {}
}
