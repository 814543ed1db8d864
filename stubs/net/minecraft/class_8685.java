// Stand-in for Minecraft's SkinTextures (class_8685): a skin texture and the model it fits.
package net.minecraft;

public record class_8685(class_2960 comp_1626, class_8685.class_7920 comp_1629) {
	// SkinTextures.Model (constant names are the stand-in's own; the mod never names them)
	public enum class_7920 {
		WIDE, SLIM
	}
}
