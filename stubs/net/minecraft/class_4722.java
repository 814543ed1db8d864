// Stand-in for Minecraft's TexturedRenderLayers (class_4722).
package net.minecraft;

public class class_4722 {
	public static class_4730 method_24062(class_2586 blockEntity, class_2745 type, boolean christmas) { return null; }
}
