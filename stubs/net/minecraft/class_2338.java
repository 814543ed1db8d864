// Stand-in for Minecraft's BlockPos (class_2338).
package net.minecraft;

public class class_2338 extends class_2382 {
	public class_2338 method_10074() { return null; }
	public class_2338 method_10062() { return null; }
	public class_2338.class_2339 method_25503() { return null; }

	// BlockPos.Mutable
	public static class class_2339 extends class_2338 {
		public class_2338.class_2339 method_10098(class_2350 direction) { return null; }
	}
}
