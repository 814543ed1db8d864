/*
 * Short-circuits class_898's per-entity renderer lookup so that a renderer supplied by
 * PreviewRenderers overrides the normal result. The check runs before any of the original method's
 * code, on every call.
 */
package com.mg37.texturemixer.mixin;

import com.mg37.texturemixer.preview.PreviewRenderers;

import net.minecraft.class_1297;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Returns the active preview renderer for the entity's type, when there is one,
// instead of the registered renderer.
@Mixin(class_898.class)
public abstract class EntityRenderDispatcherMixin {

	/**
	 * At HEAD and cancellable, so setting a return value skips the whole original method body.
	 */
	@Inject(
		method = "method_3953(Lnet/minecraft/class_1297;)Lnet/minecraft/class_897;",
		at = @At("HEAD"),
		cancellable = true)
	private void texturemixer$previewRendererForEntity(class_1297 entity,
			CallbackInfoReturnable<class_897<?, ?>> cir) {
		final class_897<?, ?> renderer = PreviewRenderers.active(entity.method_5864());
		// A null leaves the callback idle, and the original lookup runs unchanged.
		if (renderer != null) {
			cir.setReturnValue(renderer);
		}
	}
}
