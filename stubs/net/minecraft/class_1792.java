// Stand-in for Minecraft's Item (class_1792): an item; its name comes from its registry id
// (translation key item.<namespace>.<path>).
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
	/** Each block's item, filled as block items are made. */
	static final Map<class_2248, class_1792> BLOCK_ITEMS = new IdentityHashMap<>();

	public String translationKey() {
		class_2960 id = class_7923.field_41178.method_10221(this);
		return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
	}

	public class_2561 getName() {
		return class_2561.method_43471(translationKey());
	}

	public class_1799 method_7854() {
		return new class_1799(this);
	}

	@Override
	public class_1792 method_8389() {
		return this;
	}
}
