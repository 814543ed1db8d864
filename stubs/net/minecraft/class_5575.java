// Stand-in for Minecraft's TypeFilter (class_5575).
package net.minecraft;

public interface class_5575<B, T extends B> {
}
