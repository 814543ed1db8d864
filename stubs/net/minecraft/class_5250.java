// Stand-in for Minecraft's MutableText (class_5250): a text's content and its changeable style.
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
	private final class_7417 content;
	private class_2583 style = class_2583.field_24360;

	class_5250(class_7417 content) {
		this.content = content;
	}

	/**
	 * Only the formatting's colour reaches the style here; the game's formatting also sets bold,
	 * italic and its other flags.
	 */
	public class_5250 method_27692(class_124 formatting) {
		style = style.method_36139(formatting.color());
		return this;
	}

	public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
		style = styleUpdater.apply(style);
		return this;
	}

	@Override
	public class_7417 method_10851() {
		return content;
	}

	@Override
	public class_2583 method_10866() {
		return style;
	}

	@Override
	public class_5481 method_30937() {
		String text = getString();
		class_2583 runStyle = style;
		return visitor -> {
			for (int i = 0, at = 0; at < text.length(); i++) {
				int codePoint = text.codePointAt(at);
				if (!visitor.accept(i, runStyle, codePoint)) return false;
				at += Character.charCount(codePoint);
			}
			return true;
		};
	}

	@Override
	public String toString() {
		return getString();
	}
}
