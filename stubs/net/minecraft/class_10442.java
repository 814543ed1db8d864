// Stand-in for Minecraft's ItemModelManager (class_10442).
package net.minecraft;

public class class_10442 {
}
