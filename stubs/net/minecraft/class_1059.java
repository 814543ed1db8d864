// Stand-in for Minecraft's SpriteAtlasTexture (class_1059): the sprites of an atlas by id (read by the mod's accessor).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1059 extends class_1044 {
	private final Map<class_2960, class_1058> field_5280 = new HashMap<>();
}
