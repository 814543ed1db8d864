// Stand-in for Minecraft's EntityRenderer (class_897): turns an entity into a render state and draws that state.
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
	protected final class_898 dispatcher;

	protected class_897(class_5617.class_5618 context) {
		this.dispatcher = context.dispatcher;
	}

	public final S method_62425(T entity, float tickDelta) {
		S state = createRenderState();
		updateRenderState(entity, state, tickDelta);
		return state;
	}

	protected abstract S createRenderState();

	protected void updateRenderState(T entity, S state, float tickDelta) {
		state.width = entity.method_5864().width();
		state.height = entity.method_17682();
		state.age = entity.field_6012 + tickDelta;
	}

	/** Draws the state at the pose's origin. */
	public abstract void render(S state, class_4587 matrices, class_4597 vertexConsumers, int light);
}
