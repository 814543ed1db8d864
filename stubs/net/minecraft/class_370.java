// Stand-in for Minecraft's SystemToast (class_370).
package net.minecraft;

public class class_370 implements class_368 {
	public static class_370 method_29047(class_310 client, class_370.class_9037 type, class_2561 title, class_2561 description) { return null; }

	// SystemToast.Type
	public static class class_9037 {
		public class_9037(long displayDuration) {}
	}
}
