// Stand-in for Minecraft's ChunkPos (class_1923).
package net.minecraft;

public class class_1923 {
	public class_1923(int x, int z) {
	}
}
