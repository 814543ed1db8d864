// Stand-in for Minecraft's BlockState (class_2680): a block's (only) state.
package net.minecraft;

public class class_2680 {
	private final class_2248 block;

	public class_2680(class_2248 block) {
		this.block = block;
	}

	public class_2248 method_26204() {
		return block;
	}

	/** The state's property values; a block's only state has none. */
	public java.util.Map<class_2769<?>, Comparable<?>> method_11656() {
		return java.util.Map.of();
	}

	/** Anything but air holds up what stands on it. */
	public boolean method_26168(class_1922 world, class_2338 pos, class_1297 entity) {
		return block != class_2246.field_10124;
	}
}
