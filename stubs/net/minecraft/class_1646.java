// Stand-in for Minecraft's VillagerEntity (class_1646): a mob whose look follows its villager data.
package net.minecraft;

public class class_1646 extends class_1308 implements class_3851 {
	private class_3850 data = new class_3850(null, null);

	public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
		super(type, world);
	}

	@Override
	public class_3850 method_7231() {
		return data;
	}

	@Override
	public void method_7195(class_3850 data) {
		this.data = data;
	}
}
