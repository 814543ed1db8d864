// Stand-in for Minecraft's FuelRegistry (class_9895): no item burns in the stand-in.
package net.minecraft;

public class class_9895 {
	// FuelRegistry.Builder
	public static class class_9896 {
		public class_9896(class_7225.class_7874 registries, class_7699 enabledFeatures) {
		}

		public class_9895 method_61756() {
			return new class_9895();
		}
	}
}
