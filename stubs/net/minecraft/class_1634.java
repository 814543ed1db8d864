// Stand-in for Minecraft's VexEntity (class_1634).
package net.minecraft;

public class class_1634 extends class_1308 {
	public class_1634(class_1299<? extends class_1634> type, class_1937 world) {
		super(type, world);
	}
}
