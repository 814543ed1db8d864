// Stand-in for Minecraft's LivingEntityRenderState (class_10042): adds body yaw, baby flag, limb swing and the texture layers.
package net.minecraft;

import java.util.List;

public class class_10042 extends class_10017 {
	/** The main texture, what the renderer's method_3885 answers. */
	public class_2960 texture;
	public float bodyYaw;
	public boolean baby;
	public float limbPos;
	public float limbSpeed;
	/** Textures drawn on top of the main one, bottom first (villager type and profession). */
	public List<class_2960> overlays = List.of();
}
