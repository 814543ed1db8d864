// Stand-in for Minecraft's EmptyChunk (class_2812): a chunk with nothing in it.
package net.minecraft;

public class class_2812 extends class_2818 {
	public class_2812(class_1937 world, class_1923 pos, class_6880<class_1959> biomeEntry) {
		super(world, pos);
	}
}
