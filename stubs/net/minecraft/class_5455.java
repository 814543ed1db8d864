// Stand-in for Minecraft's DynamicRegistryManager (class_5455): registries looked up by their key.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public interface class_5455 extends class_7225.class_7874 {
	<E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

	<E> Optional<class_2378<E>> method_46759(class_5321<? extends class_2378<? extends E>> key);

	default class_5455.class_6890 method_40316() {
		if (this instanceof class_6890 immutable) return immutable;
		return new class_6891(method_62678().map(registry -> (class_2378<?>) registry).toList());
	}

	// DynamicRegistryManager.Immutable
	public interface class_6890 extends class_5455 {
	}

	// DynamicRegistryManager.ImmutableImpl
	public static final class class_6891 implements class_5455.class_6890 {
		private final Map<class_2960, class_2378<?>> registries = new LinkedHashMap<>();

		public class_6891(List<? extends class_2378<?>> registries) {
			// A later registry with the same id replaces an earlier one here, and the map keeps
			// insertion order; the game's unmodifiable map throws on such a duplicate and promises
			// no order.
			for (class_2378<?> registry : registries) this.registries.put(registry.method_46765().method_29177(), registry);
		}

		@Override
		public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
			return this.<E>method_46759(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.method_29177()));
		}

		@Override
		@SuppressWarnings("unchecked")
		public <E> Optional<class_2378<E>> method_46759(class_5321<? extends class_2378<? extends E>> key) {
			return Optional.ofNullable((class_2378<E>) registries.get(key.method_29177()));
		}

		@Override
		public Stream<class_7225.class_7226<?>> method_62678() {
			return registries.values().stream().map(registry -> registry);
		}
	}
}
