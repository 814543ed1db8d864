// Stand-in for Minecraft's Screen (class_437): the open GUI screen. setScreen hands it the client and the
// window's GUI size, input arrives through the mouse and key methods, and every frame it renders into a
// DrawContext; by default the screen draws a dark background and ESCAPE closes it.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;
	// The frame whose background is drawn: the game allows one blur per frame.
	private class_332 backgroundFrame;

	protected class_437(class_2561 title) {
	}

	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		method_25426();
	}

	protected void method_25426() {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context, mouseX, mouseY, delta);
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		if (backgroundFrame == context) throw new IllegalStateException("Can only blur once per frame");
		backgroundFrame = context;
		context.method_25294(0, 0, field_22789, field_22790, 0xFF1E1E24);
	}

	public void method_25393() {
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25432() {
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		return false;
	}

	public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return false;
	}

	public boolean method_25406(double mouseX, double mouseY, int button) {
		return false;
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
		return false;
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			method_25419();
			return true;
		}
		return false;
	}

	public boolean method_25400(char chr, int modifiers) {
		return false;
	}
}
