/*
 * Rewrites the id argument of class_1060's method_4619 before the method body reads it, so every
 * lookup by id passes through PreviewTextures first.
 */
package com.mg37.texturemixer.mixin;

import com.mg37.texturemixer.preview.PreviewTextures;

import net.minecraft.class_1060;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

// Lets preview textures stand in for textures looked up by id.
@Mixin(class_1060.class)
public abstract class TextureManagerMixin {

	@ModifyVariable(
		method = "method_4619(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1044;",
		at = @At("HEAD"),
		argsOnly = true)
	private class_2960 texturemixer$previewRemap(class_2960 id) {
		// Whatever remap returns becomes the id the original method uses from here on.
		return PreviewTextures.remap(id);
	}
}
