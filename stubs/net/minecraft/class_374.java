// Stand-in for Minecraft's ToastManager (class_374): keeps the toasts shown so far (for drawing) and
// prints each one on standard output as "[toast] <title>: <message>".
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_374 {
	private final List<class_368> shown = new CopyOnWriteArrayList<>();

	public void method_1999(class_368 toast) {
		shown.add(toast);
		System.out.println("[toast] " + toast.text());
		System.out.flush();
	}

	/** Every toast added, oldest first. */
	public List<class_368> toasts() {
		return shown;
	}
}
