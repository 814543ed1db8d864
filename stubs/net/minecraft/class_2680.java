// Stand-in for Minecraft's BlockState (class_2680).
package net.minecraft;

public class class_2680 {
	public class_2248 method_26204() { return null; }
	public boolean method_26168(class_1922 world, class_2338 pos, class_1297 entity) { return false; }
}
