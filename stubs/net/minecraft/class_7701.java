// Stand-in for Minecraft's FeatureFlags (class_7701): the default features (none in the stand-in).
package net.minecraft;

public class class_7701 {
	public static final class_7699 field_40183 = class_7699.method_45397();
}
