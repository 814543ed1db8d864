/*
 * Exposes class_5619's static field_27768 map, keyed by class_1299, for reading.
 */
package com.mg37.texturemixer.mixin;

import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.minecraft.class_5619;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_5619.class)
public interface EntityRenderersAccessor {

	@Accessor("field_27768")
	static Map<class_1299<?>, class_5617<?>> texturemixer$providers() {
		// Never runs: Mixin replaces this body with a read of the static field.
		throw new AssertionError();
	}
}
