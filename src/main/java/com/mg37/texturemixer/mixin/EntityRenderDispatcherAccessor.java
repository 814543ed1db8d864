/*
 * Gives read access to six fields of class_898. Mixin implements each method as a getter on the
 * target class, so callers cast a class_898 instance to this interface to reach them.
 */
package com.mg37.texturemixer.mixin;

import java.util.function.Supplier;

import net.minecraft.class_10201;
import net.minecraft.class_10442;
import net.minecraft.class_327;
import net.minecraft.class_330;
import net.minecraft.class_5599;
import net.minecraft.class_776;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_898.class)
public interface EntityRenderDispatcherAccessor {

	@Accessor("field_55289")
	class_10442 texturemixer$itemModelResolver();

	@Accessor("field_53188")
	class_330 texturemixer$mapRenderer();

	@Accessor("field_38886")
	class_776 texturemixer$blockRenderDispatcher();

	/**
	 * Returns the stored Supplier itself, not its value; call get() to obtain the class_5599.
	 */
	@Accessor("field_27760")
	Supplier<class_5599> texturemixer$entityModels();

	@Accessor("field_55290")
	class_10201 texturemixer$equipmentAssets();

	@Accessor("field_4689")
	class_327 texturemixer$font();
}
