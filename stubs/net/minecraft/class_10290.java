// Stand-in for Minecraft's RecipePropertySet (class_10290).
package net.minecraft;

public class class_10290 {
	public static final class_10290 field_54655 = new class_10290();
}
