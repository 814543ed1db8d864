/*
 * Reads class_1059's field_5280 map from class_2960 ids to class_1058 entries; the accessor
 * returns the field's own map object.
 */
package com.mg37.texturemixer.mixin;

import java.util.Map;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1059.class)
public interface TextureAtlasAccessor {

	@Accessor("field_5280")
	Map<class_2960, class_1058> texturemixer$sprites();
}
