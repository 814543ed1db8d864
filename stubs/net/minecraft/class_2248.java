// Stand-in for Minecraft's Block (class_2248): a block with its default state; its name and item come
// from the registries (translation key block.<namespace>.<path>).
package net.minecraft;

public class class_2248 implements class_1935 {
	private final class_2680 defaultState = new class_2680(this);

	public String translationKey() {
		class_2960 id = class_7923.field_41175.method_10221(this);
		return id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832();
	}

	public class_5250 method_9518() {
		return class_2561.method_43471(translationKey());
	}

	public class_2680 method_9564() {
		return defaultState;
	}

	/** The block's item; air for a block that has none. */
	@Override
	public class_1792 method_8389() {
		class_1792 item = class_1792.BLOCK_ITEMS.get(this);
		return item != null ? item : class_1802.field_8162;
	}
}
