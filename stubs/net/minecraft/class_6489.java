// Stand-in for Minecraft's GameVersion (class_6489): the pack format of the running version.
package net.minecraft;

public interface class_6489 {
	int method_48017(class_3264 type);
}
