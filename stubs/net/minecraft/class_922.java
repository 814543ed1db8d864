// Stand-in for Minecraft's LivingEntityRenderer (class_922): draws a living entity as a box covered with its texture,
// then its overlay textures on slightly larger boxes. M stands for the model type the game's renderer has.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public abstract class class_922<T extends class_1309, S extends class_10042, M> extends class_897<T, S> {
	protected class_922(class_5617.class_5618 context) {
		super(context);
	}

	public abstract class_2960 method_3885(S state);

	/** Extra scaling of the model, as the game's renderers do per kind; none here. */
	protected void method_4042(S state, class_4587 matrices) {
	}

	@Override
	protected void updateRenderState(T entity, S state, float tickDelta) {
		super.updateRenderState(entity, state, tickDelta);
		state.bodyYaw = entity.field_6220 + (entity.field_6283 - entity.field_6220) * tickDelta;
		state.baby = entity.method_6109();
		state.limbPos = entity.field_42108.method_48572(tickDelta);
		state.limbSpeed = entity.field_42108.method_48570(tickDelta);
	}

	@Override
	public void render(S state, class_4587 matrices, class_4597 vertexConsumers, int light) {
		matrices.method_22903();
		matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - state.bodyYaw));
		method_4042(state, matrices);
		// The texture is looked up by id when the buffer is drawn, through the texture manager.
		box(matrices, vertexConsumers.getBuffer(class_1921.method_23578(method_3885(state))), state, 0.0F, light);
		for (int i = 0; i < state.overlays.size(); i++) {
			box(matrices, vertexConsumers.getBuffer(class_1921.method_23580(state.overlays.get(i))), state, 0.01F * (i + 1), light);
		}
		matrices.method_22909();
	}

	/** A box standing on the origin, grown by {@code grow} on every side; each face shows the whole texture. */
	static void box(class_4587 matrices, class_4588 consumer, class_10017 state, float grow, int light) {
		float w = state.width / 2 + grow;
		float h = state.height + grow;
		float b = -grow;
		float[][] faces = {
				// x0 y0 z0, x1 y1 z1 of two opposite corners per face, and its normal
				{-w, h, w, w, b, w, 0, 0, 1}, {w, h, -w, -w, b, -w, 0, 0, -1},
				{w, h, w, w, b, -w, 1, 0, 0}, {-w, h, -w, -w, b, w, -1, 0, 0},
				{-w, h, -w, w, h, w, 0, 1, 0}, {-w, b, w, w, b, -w, 0, -1, 0}};
		class_4587.class_4665 pose = matrices.method_23760();
		Matrix4f position = pose.method_23761();
		Matrix3f normal = pose.method_23762();
		for (float[] f : faces) {
			Vector3f n = normal.transform(f[6], f[7], f[8], new Vector3f()).normalize();
			boolean vertical = f[7] != 0;
			float[][] corners = vertical
					? new float[][] {{f[0], f[1], f[2], 0, 0}, {f[0], f[1], f[5], 0, 1}, {f[3], f[1], f[5], 1, 1}, {f[3], f[1], f[2], 1, 0}}
					: new float[][] {{f[0], f[1], f[2], 0, 0}, {f[0], f[4], f[2], 0, 1}, {f[3], f[4], f[5], 1, 1}, {f[3], f[1], f[5], 1, 0}};
			for (float[] c : corners) {
				Vector3f p = position.transformPosition(c[0], c[1], c[2], new Vector3f());
				consumer.method_22912(p.x, p.y, p.z).method_1336(255, 255, 255, 255).method_22913(c[3], c[4])
						.method_60796(0, 10).method_22921(light & 0xFFFF, light >> 16 & 0xFFFF).method_22914(n.x, n.y, n.z);
			}
		}
	}
}
