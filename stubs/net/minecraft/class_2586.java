// Stand-in for Minecraft's BlockEntity (class_2586): extra data of a block at a position, in a world once placed.
package net.minecraft;

public abstract class class_2586 {
	private final class_2338 pos;
	private final class_2680 cachedState;
	class_1937 world;

	protected class_2586(class_2338 pos, class_2680 state) {
		this.pos = pos.method_10062();
		this.cachedState = state;
	}

	public boolean method_11002() {
		return world != null;
	}

	public class_2338 method_11016() {
		return pos;
	}

	public class_2680 method_11010() {
		return cachedState;
	}
}
