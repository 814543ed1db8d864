// Stand-in for Minecraft's DefaultSkinHelper (class_1068): the built-in skin every profile falls back to.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1068 {
	public static class_8685 method_52854(GameProfile profile) {
		return new class_8685(class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png"), class_8685.class_7920.WIDE);
	}
}
