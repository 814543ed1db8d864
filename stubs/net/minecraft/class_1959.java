// Stand-in for Minecraft's Biome (class_1959): a biome value (the stand-in world has no climate).
package net.minecraft;

public final class class_1959 {
}
