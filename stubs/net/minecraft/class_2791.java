// Stand-in for Minecraft's Chunk (class_2791): a 16 by 16 column of the world; the stand-in keeps no blocks in chunks.
package net.minecraft;

public abstract class class_2791 {
}
