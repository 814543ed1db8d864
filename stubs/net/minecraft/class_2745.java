// Stand-in for Minecraft's ChestType (class_2745).
package net.minecraft;

public enum class_2745 {
	;
}
