// Stand-in for Minecraft's KeyBinding (class_304): a named key whose presses queue up until wasPressed
// takes them one at a time. The console's `key` command presses the bindings registered with Fabric's
// KeyBindingHelper.
package net.minecraft;

public class class_304 {
	private final String translationKey;
	/** The GLFW key code. */
	public final int code;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
		this.translationKey = translationKey;
		this.code = code;
	}

	public synchronized void press() {
		timesPressed++;
	}

	public synchronized boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	@Override
	public String toString() {
		return translationKey;
	}
}
