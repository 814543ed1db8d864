// Stand-in for Minecraft's MapState (class_22).
package net.minecraft;

public class class_22 {
}
