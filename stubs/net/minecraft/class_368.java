// Stand-in for Minecraft's Toast (class_368): a notification the toast manager shows.
package net.minecraft;

public interface class_368 {
	/** The toast as one line of text, "title: message". */
	String text();
}
