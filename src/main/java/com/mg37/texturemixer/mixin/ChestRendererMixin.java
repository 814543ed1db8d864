package com.mg37.texturemixer.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.mg37.texturemixer.NamedChests;

import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4730;
import net.minecraft.class_826;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// Swaps the chest material's texture for the one NamedChests picks, when the
// chest is placed in a world and NamedChests has a texture for it.
@Mixin(class_826.class)
public class ChestRendererMixin {

	/**
	 * Changes only the value returned by the method_24062 call inside method_3569. The extra
	 * parameters mirror method_3569's arguments so the block entity is available.
	 */
	@ModifyExpressionValue(
		method = "method_3569(Lnet/minecraft/class_2586;FLnet/minecraft/class_4587;Lnet/minecraft/class_4597;II)V",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_4722;method_24062(Lnet/minecraft/class_2586;Lnet/minecraft/class_2745;Z)Lnet/minecraft/class_4730;"
		))
	private class_4730 texturemixer$namedChest(class_4730 vanilla, class_2586 be,
			float partialTick, class_4587 poseStack, class_4597 buffers, int light, int overlay) {
		// When method_11002 is false, NamedChests is never consulted.
		final class_2960 texture = be.method_11002()
			? NamedChests.texture(vanilla.method_24147(), be.method_11016(), be.method_11010())
			: null;
		// A null texture keeps the vanilla material. Otherwise the method_24144 value is kept and
		// only the texture changes.
		return texture == null ? vanilla : new class_4730(vanilla.method_24144(), texture);
	}
}
