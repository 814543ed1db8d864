// Stand-in for Minecraft's SwimNavigation (class_1412).
package net.minecraft;

public class class_1412 extends class_1408 {
}
