// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
	private final GameProfile profile;

	/**
	 * Takes no position or yaw, unlike the game's constructor; coordinates start at zero.
	 */
	protected class_1657(class_1937 world, GameProfile profile) {
		super(class_1299.field_6097, world);
		this.profile = profile;
	}

	GameProfile profile() {
		return profile;
	}
}
