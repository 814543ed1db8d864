// Stand-in for Minecraft's LightType (class_1944).
package net.minecraft;

public enum class_1944 {
	;
}
