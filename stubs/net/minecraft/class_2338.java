// Stand-in for Minecraft's BlockPos (class_2338): a block position.
package net.minecraft;

public class class_2338 extends class_2382 {
	public class_2338(int x, int y, int z) {
		super(x, y, z);
	}

	public class_2338 method_10074() {
		return new class_2338(method_10263(), method_10264() - 1, method_10260());
	}

	public class_2338 method_10062() {
		return this;
	}

	public class_2338.class_2339 method_25503() {
		return new class_2339(method_10263(), method_10264(), method_10260());
	}

	// BlockPos.Mutable: a position that moves in place (not to be kept as a map key).
	public static class class_2339 extends class_2338 {
		public class_2339(int x, int y, int z) {
			super(x, y, z);
		}

		public class_2338.class_2339 method_10098(class_2350 direction) {
			set(method_10263() + direction.x, method_10264() + direction.y, method_10260() + direction.z);
			return this;
		}

		@Override
		public class_2338 method_10062() {
			return new class_2338(method_10263(), method_10264(), method_10260());
		}
	}
}
