// Stand-in for Minecraft's ChestBlockEntity (class_2595): a chest, with the custom name it was given.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_2595 extends class_2586 implements class_1275 {
	@Nullable
	private final class_2561 customName;

	public class_2595(class_2338 pos, class_2680 state, @Nullable class_2561 customName) {
		super(pos, state);
		this.customName = customName;
	}

	@Override
	public class_2561 method_5797() {
		return customName;
	}
}
