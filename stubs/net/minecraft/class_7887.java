// Stand-in for Minecraft's BuiltinRegistries (class_7887): the data registries a world is built on,
// holding the entries the mod names (the overworld dimension type and the plains biome).
package net.minecraft;

import com.mojang.serialization.Lifecycle;

import java.util.List;

public class class_7887 {
	public static class_7225.class_7874 method_46817() {
		class_2370<class_2874> dimensionTypes = new class_2370<>(class_7924.field_41241, Lifecycle.stable());
		dimensionTypes.method_10272(class_7134.field_37666, new class_2874(), class_9248.field_49136);
		class_2370<class_1959> biomes = new class_2370<>(class_7924.field_41236, Lifecycle.stable());
		biomes.method_10272(class_1972.field_9451, new class_1959(), class_9248.field_49136);
		return new class_5455.class_6891(List.of(dimensionTypes.method_40276(), biomes.method_40276()));
	}
}
