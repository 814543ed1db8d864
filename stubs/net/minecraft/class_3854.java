// Stand-in for Minecraft's VillagerType (class_3854): a villager type, known by its registry id.
package net.minecraft;

public class class_3854 {
}
