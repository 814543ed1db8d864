// Stand-in for Minecraft's SkinTextures (class_8685).
package net.minecraft;

public record class_8685(class_8685.class_7920 comp_1629) {

	// SkinTextures.Model
	public enum class_7920 {
		;
	}
}
