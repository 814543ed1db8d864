/*
 * Exposes class_1297's field_5957 for writing; Mixin generates the setter on that class.
 */
package com.mg37.texturemixer.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1297.class)
public interface EntityAccessor {

	@Accessor("field_5957")
	void texturemixer$setWasTouchingWater(boolean wasTouchingWater);
}
