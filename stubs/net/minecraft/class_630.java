// Stand-in for Minecraft's ModelPart (class_630).
package net.minecraft;

import java.util.List;
import java.util.Map;

public final class class_630 {
	private final List<class_630.class_628> field_3663 = null;
	private final Map<String, class_630> field_3661 = null;

	// ModelPart.Cuboid
	public static class class_628 {
	}
}
