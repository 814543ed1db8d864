// Stand-in for Minecraft's PlayerSkinProvider (class_1071).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1071 {
	public class_8685 method_52862(GameProfile profile) { return null; }
}
