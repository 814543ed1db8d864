// Stand-in for Minecraft's ChestBlockEntityRenderer (class_826): draws a chest as a box with its chest sprite. The
// sprite comes from class_4722.method_24062 inside method_3569, the call the chest mixin modifies.
package net.minecraft;

public class class_826<T extends class_2586> {
	/** The sprite the last method_3569 call drew with (the stand-in's render command reports it). */
	public class_4730 lastSprite;

	public void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
		class_4730 sprite = class_4722.method_24062(entity, class_2745.field_12569, false);
		class_10017 shape = new class_10017();
		shape.width = 0.875F;
		shape.height = 0.875F;
		matrices.method_22903();
		matrices.method_46416(0.5F, 0.0F, 0.5F);
		class_922.box(matrices, vertexConsumers.getBuffer(class_1921.method_23576(sprite.file())), shape, 0.0F, light);
		matrices.method_22909();
		lastSprite = sprite;
	}
}
