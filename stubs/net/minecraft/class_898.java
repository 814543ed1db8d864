// Stand-in for Minecraft's EntityRenderDispatcher (class_898).
package net.minecraft;

import java.util.function.Supplier;
import org.joml.Quaternionf;

public class class_898 {
	public class_4184 field_4686;
	private final class_10442 field_55289 = null;
	private final class_330 field_53188 = null;
	private final class_776 field_38886 = null;
	private final Supplier<class_5599> field_27760 = null;
	private final class_10201 field_55290 = null;
	private final class_327 field_4689 = null;
	public <T extends class_1297> class_897<? super T, ?> method_3953(T entity) { return null; }
	public void method_3941(class_1937 world, class_4184 camera, class_1297 target) {}
	public void method_3948(boolean value) {}
	public void method_24196(Quaternionf rotation) {}
	public <E extends class_1297> void method_62424(E entity, double x, double y, double z, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {}
}
