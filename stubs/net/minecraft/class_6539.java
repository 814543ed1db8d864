// Stand-in for Minecraft's ColorResolver (class_6539).
package net.minecraft;

@FunctionalInterface public interface class_6539 {
	int getColor(class_1959 biome, double x, double z);
}
