// Stand-in for Minecraft's TranslatableTextContent (class_2588): a lang key and its %s / %1$s arguments.
package net.minecraft;

public class class_2588 implements class_7417 {
	private final String key;
	private final Object[] args;

	class_2588(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public String method_11022() {
		return key;
	}

	@Override
	public String string() {
		return class_2477.method_10517().format(key, args);
	}
}
