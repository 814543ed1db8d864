// Stand-in for Minecraft's RegistryKey (class_5321).
package net.minecraft;

public final class class_5321<T> {
	public class_2960 method_29177() { return null; }
	public class_5321<class_2378<T>> method_58273() { return null; }
}
