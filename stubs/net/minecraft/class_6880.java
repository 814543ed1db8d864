// Stand-in for Minecraft's RegistryEntry (class_6880).
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
	T comp_349();
	Optional<class_5321<T>> method_40230();

	// RegistryEntry.Reference
	public static class class_6883<T> implements class_6880<T> {
		public class_5321<T> method_40237() { return null; }
		public T comp_349() { return null; }
		public Optional<class_5321<T>> method_40230() { return null; }
	}
}
