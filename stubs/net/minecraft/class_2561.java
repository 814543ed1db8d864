// Stand-in for Minecraft's Text (class_2561): literal, empty and translatable text with a style;
// translatable text is resolved against the loaded language each time it is read.
package net.minecraft;

public interface class_2561 extends class_5348 {
	static class_5250 method_43470(String string) {
		return new class_5250(new class_7417.Literal(string));
	}

	static class_5250 method_43471(String key) {
		return new class_5250(new class_2588(key, new Object[0]));
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(new class_2588(key, args));
	}

	static class_5250 method_43473() {
		return method_43470("");
	}

	class_7417 method_10851();

	/** The style (colour) of the whole text. */
	class_2583 method_10866();

	class_5481 method_30937();

	@Override
	default String getString() {
		return method_10851().string();
	}
}
