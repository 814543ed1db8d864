// Stand-in for Minecraft's EntityRenderers (class_5619): the renderer factory of every entity kind. Each kind gets a
// box renderer showing its texture: textures/entity/<name>/<name>.png when the packs have it, else textures/entity/<name>.png.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.authlib.GameProfile;

public class class_5619 {
	private static final Map<class_1299<?>, class_5617<?>> field_27768 = new HashMap<>();

	/** Called for each kind as it is made; the player has no factory here, as in the game (see method_32177). */
	static synchronized void register(class_1299<?> type) {
		if (type != class_1299.field_6097) field_27768.put(type, boxes(type));
	}

	private static <T extends class_1309> class_5617<T> boxes(class_1299<?> type) {
		return context -> new BoxRenderer<>(context, texture(context, type));
	}

	static synchronized class_5617<?> factory(class_1299<?> type) {
		return field_27768.get(type);
	}

	public static Map<class_8685.class_7920, class_897<? extends class_1657, ?>> method_32177(class_5617.class_5618 ctx) {
		Map<class_8685.class_7920, class_897<? extends class_1657, ?>> players = new EnumMap<>(class_8685.class_7920.class);
		for (class_8685.class_7920 model : class_8685.class_7920.values()) players.put(model, new BoxRenderer<class_1657>(ctx, null));
		return players;
	}

	private static class_2960 texture(class_5617.class_5618 context, class_1299<?> type) {
		class_2960 id = class_1299.method_5890(type);
		String name = id.method_12832();
		class_2960 own = class_2960.method_60655(id.method_12836(), "textures/entity/" + name + "/" + name + ".png");
		boolean present = context.resourceManager != null && context.resourceManager.method_14486(own).isPresent();
		return present ? own : class_2960.method_60655(id.method_12836(), "textures/entity/" + name + ".png");
	}

	/** Draws a living entity as a textured box; a null texture means the player's skin. */
	static final class BoxRenderer<T extends class_1309> extends class_922<T, class_10042, Void> {
		private final class_2960 texture;

		BoxRenderer(class_5617.class_5618 context, class_2960 texture) {
			super(context);
			this.texture = texture;
		}

		@Override
		protected class_10042 createRenderState() {
			return new class_10042();
		}

		@Override
		protected void updateRenderState(T entity, class_10042 state, float tickDelta) {
			super.updateRenderState(entity, state, tickDelta);
			state.texture = texture != null ? texture : skin(entity);
			if (entity instanceof class_3851 villager) state.overlays = villagerLayers(villager.method_7231());
		}

		@Override
		public class_2960 method_3885(class_10042 state) {
			return state.texture;
		}

		private static class_2960 skin(class_1309 entity) {
			GameProfile profile = entity instanceof class_1657 player ? player.profile() : null;
			return class_1068.method_52854(profile).comp_1626();
		}

		// The type's and then the profession's clothes, as textures/entity/villager/{type,profession}/<id path>.png.
		private static List<class_2960> villagerLayers(class_3850 data) {
			class_2960 type = data.type == null ? null : class_7923.field_41194.method_10221(data.type);
			class_2960 profession = data.profession == null ? null : class_7923.field_41195.method_10221(data.profession);
			return java.util.stream.Stream.of(layer("type", type), layer("profession", profession))
					.filter(java.util.Objects::nonNull).toList();
		}

		private static class_2960 layer(String folder, class_2960 id) {
			return id == null ? null
					: class_2960.method_60655(id.method_12836(), "textures/entity/villager/" + folder + "/" + id.method_12832() + ".png");
		}
	}
}
