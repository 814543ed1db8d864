// Stand-in for Minecraft's ChestType (class_2745): a single chest or a half of a double chest.
package net.minecraft;

public enum class_2745 {
	field_12569(""), field_12574("_left"), field_12571("_right");

	final String suffix;

	class_2745(String suffix) {
		this.suffix = suffix;
	}
}
