// Stand-in for Minecraft's RenderLayer (class_1921): a layer names the texture its quads sample and
// whether they blend (translucent) or cut out transparent texels.
package net.minecraft;

import java.util.function.Function;
import org.jetbrains.annotations.Nullable;

public abstract class class_1921 {
	@Nullable
	public final class_2960 texture;
	public final boolean translucent;

	protected class_1921(@Nullable class_2960 texture, boolean translucent) {
		this.texture = texture;
		this.translucent = translucent;
	}

	private static class_1921 of(class_2960 texture, boolean translucent) {
		return new class_1921(texture, translucent) {
		};
	}

	public static class_1921 method_23576(class_2960 texture) {
		return of(texture, false);
	}

	public static class_1921 method_23578(class_2960 texture) {
		return of(texture, false);
	}

	public static class_1921 method_23580(class_2960 texture) {
		return of(texture, true);
	}

	public static class_1921 method_29379(class_2960 texture) {
		return of(texture, true);
	}

	/** RenderLayer.getGuiTextured, the layer GUI textures and sprites are drawn with. */
	public static class_1921 method_62277(class_2960 texture) {
		return of(texture, true);
	}

	// Drawing a GUI texture through a caller's layer factory: its texture, or the id itself if the layer has none.
	static class_2960 textureOf(Function<class_2960, class_1921> layers, class_2960 id) {
		class_1921 layer = layers.apply(id);
		return layer != null && layer.texture != null ? layer.texture : id;
	}
}
