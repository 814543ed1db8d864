// Stand-in for Minecraft's RegistryWrapper (class_7225).
package net.minecraft;

import java.util.stream.Stream;

/**
 * Streams a registry's entries; Impl adds the registry's key.
 */
public interface class_7225<T> extends class_7871<T> {
	Stream<class_6880.class_6883<T>> method_42017();

	// RegistryWrapper.Impl
	public interface class_7226<T> extends class_7225<T> {
		class_5321<? extends class_2378<T>> method_46765();
	}

	// RegistryWrapper.WrapperLookup
	public interface class_7874 {
		Stream<class_7225.class_7226<?>> method_62678();
	}
}
