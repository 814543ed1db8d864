// Stand-in for Minecraft's Nameable (class_1275): something that may carry a custom name.
package net.minecraft;

public interface class_1275 {
	default boolean method_16914() {
		return method_5797() != null;
	}

	default class_2561 method_5797() {
		return null;
	}
}
