// Stand-in for Minecraft's EntityType (class_1299): a kind of entity with its id, spawn group and the class it creates.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.jetbrains.annotations.Nullable;

public final class class_1299<T extends class_1297> {
	private static final Map<class_2960, class_1299<?>> BY_ID = new HashMap<>();

	// The player is built from a profile (class_745), so create() gives null for it, as in the game.
	public static final class_1299<?> field_6097 = make("player", null, class_1311.field_17715);
	public static final class_1299<?> field_6119 = make("wither", class_1528::new, class_1311.field_6302);
	public static final class_1299<?> field_6116 = make("ender_dragon", class_1510::new, class_1311.field_6302);
	public static final class_1299<?> field_6086 = make("elder_guardian", Plain::new, class_1311.field_6302);
	public static final class_1299<?> field_38095 = make("warden", Plain::new, class_1311.field_6302);

	private final class_2960 id;
	@Nullable
	private final BiFunction<class_1299<T>, class_1937, T> factory;
	private final class_1311 group;

	private class_1299(class_2960 id, @Nullable BiFunction<class_1299<T>, class_1937, T> factory, class_1311 group) {
		this.id = id;
		this.factory = factory;
		this.group = group;
	}

	private static <T extends class_1297> class_1299<T> make(String path, @Nullable BiFunction<class_1299<T>, class_1937, T> factory,
			class_1311 group) {
		class_1299<T> type = new class_1299<>(class_2960.method_60655("minecraft", path), factory, group);
		BY_ID.put(type.id, type);
		class_5619.register(type);
		return type;
	}

	/**
	 * The one kind with this id, made on first request (the registries are filled through this). Kinds whose class the
	 * mod tests with instanceof get that class; any other id gets a plain mob.
	 */
	public static synchronized class_1299<?> standIn(class_2960 id) {
		class_1299<?> known = BY_ID.get(id);
		if (known != null) return known;
		String path = id.method_12836().equals("minecraft") ? id.method_12832() : "";
		return switch (path) {
			case "parrot" -> make(path, class_1453::new, class_1311.field_6294);
			case "bat" -> make(path, class_1420::new, class_1311.field_6303);
			case "ghast" -> make(path, class_1571::new, class_1311.field_6302);
			case "phantom" -> make(path, class_1593::new, class_1311.field_6302);
			case "vex" -> make(path, class_1634::new, class_1311.field_6302);
			case "blaze" -> make(path, class_1545::new, class_1311.field_6302);
			case "allay" -> make(path, class_7298::new, class_1311.field_6294);
			case "iron_golem" -> make(path, class_1439::new, class_1311.field_17715);
			case "villager" -> make(path, class_1646::new, class_1311.field_17715);
			default -> {
				class_1299<Plain> type = new class_1299<>(id, Plain::new, class_1311.field_6294);
				BY_ID.put(id, type);
				class_5619.register(type);
				yield type;
			}
		};
	}

	public static class_2960 method_5890(class_1299<?> type) {
		return type.id;
	}

	@Nullable
	public T method_5883(class_1937 world, class_3730 reason) {
		return factory == null ? null : factory.apply(this, world);
	}

	public class_1311 method_5891() {
		return group;
	}

	public String method_5882() {
		return "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
	}

	public class_2561 method_5897() {
		return class_2561.method_43471(method_5882());
	}

	/** Creatures and villagers have a baby form. */
	boolean hasBabyForm() {
		return group == class_1311.field_6294 || id.method_12832().equals("villager");
	}

	/** Every kind is drawn as the same box, a baby as half of it. */
	float height() {
		return 1.4F;
	}

	float width() {
		return 0.9F;
	}

	@Override
	public String toString() {
		return method_5882();
	}

	/** A mob with no behaviour of its own: what the stand-in creates for kinds the mod names no class for. */
	public static final class Plain extends class_1308 {
		Plain(class_1299<Plain> type, class_1937 world) {
			super(type, world);
		}
	}
}
