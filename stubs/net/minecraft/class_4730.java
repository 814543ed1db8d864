// Stand-in for Minecraft's SpriteIdentifier (class_4730): a sprite (e.g. minecraft:entity/chest/normal) in an atlas.
package net.minecraft;

public class class_4730 {
	private final class_2960 atlas;
	private final class_2960 texture;

	public class_4730(class_2960 atlas, class_2960 texture) {
		this.atlas = atlas;
		this.texture = texture;
	}

	public class_2960 method_24144() {
		return atlas;
	}

	public class_2960 method_24147() {
		return texture;
	}

	/** The sprite's own image file: the stand-in draws sprites from it instead of from a stitched atlas. */
	public class_2960 file() {
		return class_2960.method_60655(texture.method_12836(), "textures/" + texture.method_12832() + ".png");
	}
}
