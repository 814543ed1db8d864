// Stand-in for Minecraft's DimensionType (class_2874): a dimension type value.
package net.minecraft;

public final class class_2874 {
}
