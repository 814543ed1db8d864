// Stand-in for Minecraft's TranslatableTextContent (class_2588).
package net.minecraft;

public class class_2588 implements class_7417 {
	public String method_11022() { return null; }
}
