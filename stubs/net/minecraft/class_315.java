// Stand-in for Minecraft's GameOptions (class_315).
package net.minecraft;

public class class_315 {
	public float method_1630(class_3419 category) { return 0; }
}
