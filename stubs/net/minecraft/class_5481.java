// Stand-in for Minecraft's OrderedText (class_5481): styled characters handed one by one to a visitor.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
	/** Visits every character in order; stops (and returns false) when the visitor returns false. */
	boolean accept(class_5224 visitor);
}
