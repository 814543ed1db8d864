// Stand-in for Minecraft's CuttingRecipeDisplay (class_10291).
package net.minecraft;

import java.util.List;

public interface class_10291 {
	// CuttingRecipeDisplay.Grouping
	public record class_10293<T>(List<?> entries) {
		public static <T> class_10291.class_10293<T> method_64710() {
			return new class_10293<>(List.of());
		}
	}
}
