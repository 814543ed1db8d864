// Stand-in for Minecraft's TextContent (class_7417): what a text says, as a plain string.
package net.minecraft;

public interface class_7417 {
	String string();

	/** Literal content (the game's PlainTextContent). */
	record Literal(String string) implements class_7417 {
	}
}
