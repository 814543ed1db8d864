// Stand-in for Minecraft's AbstractPlantPartBlock (class_4863).
package net.minecraft;

public class class_4863 extends class_2248 {
	public class_1792 method_8389() { return null; }
}
