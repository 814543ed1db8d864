// Stand-in for Fabric API's KeyBindingHelper: keeps the registered bindings, which the stand-in
// game's key input (the `key` console command) presses.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	/** Every binding registered so far, in registration order; read by the game's key input. */
	public static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();

	private KeyBindingHelper() {
	}

	public static class_304 registerKeyBinding(class_304 keyBinding) {
		REGISTERED.add(keyBinding);
		return keyBinding;
	}
}
