// Stand-in for Minecraft's Nameable (class_1275).
package net.minecraft;

public interface class_1275 {
	default boolean method_16914() { return false; }
	default class_2561 method_5797() { return null; }
}
