// Stand-in for Minecraft's Registry (class_2378): values by id, in registration order.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends class_7225.class_7226<T>, Iterable<T> {
	/** The value's id, null when it is not registered. */
	class_2960 method_10221(T value);
	Set<class_2960> method_10235();
	boolean method_10250(class_2960 id);
	Optional<T> method_17966(class_2960 id);
	Optional<class_5321<T>> method_29113(T entry);
	class_2378<T> method_40276();

	/** Registers a value (Registry.register); the registry must be a mutable one. */
	static <V, T extends V> T register(class_2378<V> registry, class_2960 id, T value) {
		((class_2385<V>) registry).method_10272(class_5321.of(registry.method_46765(), id), value, class_9248.field_49136);
		return value;
	}
}
