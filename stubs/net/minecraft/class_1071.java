// Stand-in for Minecraft's PlayerSkinProvider (class_1071): no skin server here, so every profile gets the default skin.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1071 {
	public class_8685 method_52862(GameProfile profile) {
		return class_1068.method_52854(profile);
	}
}
