// Stand-in for Minecraft's DynamicRegistryManager (class_5455).
package net.minecraft;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public interface class_5455 extends class_7225.class_7874 {
	<E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);
	<E> Optional<class_2378<E>> method_46759(class_5321<? extends class_2378<? extends E>> key);
	default class_5455.class_6890 method_40316() { return null; }

	// DynamicRegistryManager.Immutable
	public interface class_6890 extends class_5455 {
	}

	// DynamicRegistryManager.ImmutableImpl
	public static final class class_6891 implements class_5455.class_6890 {
		public class_6891(List<? extends class_2378<?>> registries) {}
		public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) { return null; }
		public <E> Optional<class_2378<E>> method_46759(class_5321<? extends class_2378<? extends E>> key) { return null; }
		public Stream<class_7225.class_7226<?>> method_62678() { return null; }
	}
}
