// Stand-in for Minecraft's LightingProvider (class_3568): the stand-in computes no light (everything is lit fully).
package net.minecraft;

public class class_3568 {
	public class_3568(class_2823 chunkProvider, boolean hasBlockLight, boolean hasSkyLight) {
	}
}
