// Stand-in for Minecraft's StonecuttingRecipe (class_3975).
package net.minecraft;

public class class_3975 {
}
