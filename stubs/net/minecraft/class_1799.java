// Stand-in for Minecraft's ItemStack (class_1799): an item and a count; air or no count is empty.
package net.minecraft;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

	private final class_1792 item;
	private final int count;

	public class_1799(class_1935 item) {
		this(item, 1);
	}

	private class_1799(class_1935 item, int count) {
		this.item = item.method_8389();
		this.count = count;
	}

	public class_1792 method_7909() {
		return method_7960() ? class_1802.field_8162 : item;
	}

	public boolean method_7960() {
		return item == class_1802.field_8162 || count <= 0;
	}

	public class_2561 method_7964() {
		return method_7909().getName();
	}
}
