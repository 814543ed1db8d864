/*
 * Lets outside code call class_922's method_4042 with a class_10042 state and a pose stack. Mixin
 * generates the body as a direct call on the instance.
 */
package com.mg37.texturemixer.mixin;

import net.minecraft.class_10042;
import net.minecraft.class_4587;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_922.class)
public interface LivingEntityRendererAccessor {

	@Invoker("method_4042")
	void texturemixer$scale(class_10042 state, class_4587 poseStack);
}
