// Stand-in for Minecraft's TexturedRenderLayers (class_4722): which chest sprite a chest is drawn with.
package net.minecraft;

public class class_4722 {
	private static final class_2960 CHEST_ATLAS = class_2960.method_60655("minecraft", "textures/atlas/chest.png");

	public static class_4730 method_24062(class_2586 blockEntity, class_2745 type, boolean christmas) {
		String name = christmas ? "christmas" : "normal";
		return new class_4730(CHEST_ATLAS, class_2960.method_60655("minecraft", "entity/chest/" + name + type.suffix));
	}
}
