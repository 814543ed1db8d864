// Stand-in for Minecraft's SystemToast (class_370): a toast with a title and a message.
package net.minecraft;

/**
 * Ignores the client; the game uses its text renderer to wrap the message.
 */
public class class_370 implements class_368 {
	private final class_2561 title;
	private final class_2561 description;
	private final long displayDuration;

	private class_370(class_2561 title, class_2561 description, long displayDuration) {
		this.title = title;
		this.description = description;
		this.displayDuration = displayDuration;
	}

	public static class_370 method_29047(class_310 client, class_370.class_9037 type, class_2561 title, class_2561 description) {
		return new class_370(title, description, type.displayDuration);
	}

	public long displayDuration() {
		return displayDuration;
	}

	@Override
	public String text() {
		return title.getString() + ": " + description.getString();
	}

	// SystemToast.Type
	public static class class_9037 {
		private final long displayDuration;

		public class_9037(long displayDuration) {
			this.displayDuration = displayDuration;
		}
	}
}
