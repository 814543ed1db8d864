// Stand-in for Minecraft's Overlay (class_4071).
package net.minecraft;

public abstract class class_4071 {
}
