// Stand-in for Minecraft's ModelPart (class_630): cuboids and named children (read by the mod's accessor).
package net.minecraft;

import java.util.List;
import java.util.Map;

public final class class_630 {
	private final List<class_630.class_628> field_3663;
	private final Map<String, class_630> field_3661;

	public class_630(List<class_630.class_628> cuboids, Map<String, class_630> children) {
		this.field_3663 = cuboids;
		this.field_3661 = children;
	}

	// ModelPart.Cuboid
	public static class class_628 {
	}
}
