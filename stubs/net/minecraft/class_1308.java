// Stand-in for Minecraft's MobEntity (class_1308): AI switch, baby form and navigation.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
	private final class_1408 navigation;

	protected class_1308(class_1299<?> type, class_1937 world) {
		super(type, world);
		navigation = this instanceof class_1432 ? new class_1407() : new class_1408() {};
	}

	/** The stand-in's mobs have no AI to switch off. */
	public void method_5977(boolean aiDisabled) {
	}

	/** Only kinds with a baby form become babies, as in the game. */
	public void method_7217(boolean baby) {
		this.baby = baby && method_5864().hasBabyForm();
	}

	public class_1408 method_5942() {
		return navigation;
	}
}
