// Stand-in for Minecraft's EnderDragonPart (class_1508).
package net.minecraft;

public class class_1508 {
}
