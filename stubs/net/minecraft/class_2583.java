// Stand-in for Minecraft's Style (class_2583).
package net.minecraft;

public final class class_2583 {
}
