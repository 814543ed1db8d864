// Stand-in for Minecraft's OrderedText (class_5481).
package net.minecraft;

public interface class_5481 {
}
