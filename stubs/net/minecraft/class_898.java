// Stand-in for Minecraft's EntityRenderDispatcher (class_898): builds each kind's renderer once (class_5619) and draws
// entities with it. method_3953 is the dispatcher mixin's target; the six private fields are read by its accessor.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.joml.Quaternionf;

public class class_898 {
	public class_4184 field_4686;
	private final class_10442 field_55289 = new class_10442();
	private final class_330 field_53188 = new class_330();
	private final class_776 field_38886 = new class_776();
	private final Supplier<class_5599> field_27760 = class_5599::new;
	private final class_10201 field_55290 = new class_10201();
	private final class_327 field_4689;
	private final Map<Object, class_897<?, ?>> renderers = new HashMap<>();

	public class_898(class_327 textRenderer) {
		this.field_4689 = textRenderer;
	}

	@SuppressWarnings("unchecked")
	public <T extends class_1297> class_897<? super T, ?> method_3953(T entity) {
		class_1299<?> type = entity.method_5864();
		// Players are keyed by skin model, as the game keeps one player renderer per model.
		Object key = type == class_1299.field_6097 ? class_8685.class_7920.WIDE : type;
		return (class_897<? super T, ?>) renderers.computeIfAbsent(key, k -> {
			class_5617.class_5618 context = new class_5617.class_5618(this, field_55289, field_53188, field_38886,
					class_310.method_1551().method_1478(), field_27760.get(), field_55290, field_4689);
			if (k instanceof class_8685.class_7920 model) return class_5619.method_32177(context).get(model);
			class_5617<?> factory = class_5619.factory(type);
			return factory == null ? null : factory.create(context);
		});
	}

	public void method_3941(class_1937 world, class_4184 camera, class_1297 target) {
		this.field_4686 = camera;
	}

	// The stand-in draws no shadows and no name labels, so it needs neither switch nor label rotation.
	public void method_3948(boolean value) {
	}

	public void method_24196(Quaternionf rotation) {
	}

	/** Draws the entity at x, y, z relative to the pose; a kind without renderer draws nothing. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <E extends class_1297> void method_62424(E entity, double x, double y, double z, float tickDelta,
			class_4587 matrices, class_4597 vertexConsumers, int light) {
		class_897 renderer = method_3953(entity);
		if (renderer == null) return;
		class_10017 state = renderer.method_62425(entity, tickDelta);
		matrices.method_22903();
		matrices.method_46416((float) x, (float) y, (float) z);
		renderer.render(state, matrices, vertexConsumers, light);
		matrices.method_22909();
	}
}
