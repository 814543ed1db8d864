// Stand-in for Minecraft's BirdNavigation (class_1407).
package net.minecraft;

public class class_1407 extends class_1408 {
}
