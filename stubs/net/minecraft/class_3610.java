// Stand-in for Minecraft's FluidState (class_3610): a fluid in one of its states.
package net.minecraft;

public final class class_3610 {
}
