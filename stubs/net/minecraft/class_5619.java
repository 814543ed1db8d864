// Stand-in for Minecraft's EntityRenderers (class_5619).
package net.minecraft;

import java.util.Map;

public class class_5619 {
	private static final Map<class_1299<?>, class_5617<?>> field_27768 = null;
	public static Map<class_8685.class_7920, class_897<? extends class_1657, ?>> method_32177(class_5617.class_5618 ctx) { return null; }
}
