// Stand-in for Minecraft's BlockItem (class_1747): the item that places a block; it is named as the block.
package net.minecraft;

public class class_1747 extends class_1792 {
	private final class_2248 block;

	public class_1747(class_2248 block) {
		this.block = block;
		BLOCK_ITEMS.put(block, this);
	}

	public class_2248 method_7711() {
		return block;
	}

	@Override
	public String translationKey() {
		return block.translationKey();
	}
}
