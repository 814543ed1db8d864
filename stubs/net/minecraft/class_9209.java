// Stand-in for Minecraft's MapIdComponent (class_9209).
package net.minecraft;

public record class_9209(int id) {
}
