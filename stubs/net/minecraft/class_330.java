// Stand-in for Minecraft's MapRenderer (class_330).
package net.minecraft;

public class class_330 {
}
