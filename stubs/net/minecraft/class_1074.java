// Stand-in for Minecraft's I18n (class_1074): translation through the loaded language.
package net.minecraft;

public class class_1074 {
	public static String method_4662(String key, Object... args) {
		return class_2477.method_10517().format(key, args);
	}
}
