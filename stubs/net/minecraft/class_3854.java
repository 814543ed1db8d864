// Stand-in for Minecraft's VillagerType (class_3854).
package net.minecraft;

public class class_3854 {
}
