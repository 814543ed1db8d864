// Stand-in for Minecraft's VillagerProfession (class_3852): a profession, known by its registry id.
package net.minecraft;

public class class_3852 {
}
