// Stand-in for Minecraft's ChestBlockEntityRenderer (class_826).
package net.minecraft;

public class class_826<T extends class_2586> {
	public void method_3569(T entity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {}
}
