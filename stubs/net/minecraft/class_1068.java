// Stand-in for Minecraft's DefaultSkinHelper (class_1068).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1068 {
	public static class_8685 method_52854(GameProfile profile) { return null; }
}
