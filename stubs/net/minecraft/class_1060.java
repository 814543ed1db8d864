// Stand-in for Minecraft's TextureManager (class_1060).
package net.minecraft;

public class class_1060 {
	public void method_4616(class_2960 id, class_1044 texture) {}
	public void method_4615(class_2960 id) {}
	public class_1044 method_4619(class_2960 id) { return null; }
}
