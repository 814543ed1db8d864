// Stand-in for Minecraft's ChestBlock (class_2281): the block a chest block entity (class_2595) belongs to.
package net.minecraft;

public class class_2281 extends class_2248 implements class_2343 {
}
