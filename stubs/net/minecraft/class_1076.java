// Stand-in for Minecraft's LanguageManager (class_1076): the selected language code (options.txt "lang").
package net.minecraft;

public class class_1076 {
	private final String code;

	public class_1076(String code) {
		this.code = code;
	}

	public String method_4669() {
		return code;
	}
}
