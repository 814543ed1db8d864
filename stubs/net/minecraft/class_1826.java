// Stand-in for Minecraft's SpawnEggItem (class_1826): the egg of one entity type.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_1826 extends class_1792 {
	private static final Map<class_1299<?>, class_1826> EGGS = new IdentityHashMap<>();

	public class_1826(class_1299<?> type) {
		EGGS.put(type, this);
	}

	public static @Nullable class_1826 method_8019(class_1299<?> type) {
		return EGGS.get(type);
	}
}
