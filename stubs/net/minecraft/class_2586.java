// Stand-in for Minecraft's BlockEntity (class_2586).
package net.minecraft;

public abstract class class_2586 {
	public boolean method_11002() { return false; }
	public class_2338 method_11016() { return null; }
	public class_2680 method_11010() { return null; }
}
