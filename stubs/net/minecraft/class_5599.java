// Stand-in for Minecraft's EntityModelLoader (class_5599; LoadedEntityModels): bakes the model part of a layer. It
// holds only the chest's layer, as plain boxes at the game's sizes; every call bakes a new part.
package net.minecraft;

import java.util.List;
import java.util.Map;

public class class_5599 {
	private static final class_5601 CHEST = new class_5601(class_2960.method_60655("minecraft", "chest"), "main");

	public class_630 method_32072(class_5601 layer) {
		if (!layer.equals(CHEST)) throw new IllegalArgumentException("No model for layer " + layer);
		// Base, lid and latch on a 64 by 64 sheet; the lid and its latch hang on the same hinge.
		return new class_630(List.of(), Map.of(
				"bottom", box(0, 19, 1, 0, 1, 14, 10, 14, 0, 0),
				"lid", box(0, 0, 1, 0, 0, 14, 5, 14, 9, 1),
				"lock", box(0, 0, 7, -2, 14, 2, 4, 1, 9, 1)), 0, 0, 0);
	}

	private static class_630 box(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ,
			float pivotY, float pivotZ) {
		return new class_630(List.of(new class_630.class_628(u, v, x, y, z, sizeX, sizeY, sizeZ, 64, 64)), Map.of(),
				0, pivotY, pivotZ);
	}
}
