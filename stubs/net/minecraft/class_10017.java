// Stand-in for Minecraft's EntityRenderState (class_10017): what an entity renderer draws in one frame.
package net.minecraft;

public class class_10017 {
	/** The kind's box size in blocks. */
	public float width;
	public float height;
	public float age;
}
