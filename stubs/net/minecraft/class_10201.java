// Stand-in for Minecraft's EquipmentModelLoader (class_10201).
package net.minecraft;

public class class_10201 {
}
