// Stand-in for Minecraft's ChunkStatus (class_2806).
package net.minecraft;

public class class_2806 {
}
