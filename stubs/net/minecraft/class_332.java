// Stand-in for Minecraft's DrawContext (class_332).
package net.minecraft;

import java.util.function.Consumer;

public class class_332 {
	public void method_25294(int x1, int y1, int x2, int y2, int color) {}
	public void method_44379(int x1, int y1, int x2, int y2) {}
	public void method_44380() {}
	public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) { return 0; }
	public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) { return 0; }
	public class_4587 method_51448() { return null; }
	public void method_51452() {}
	public void method_64039(Consumer<class_4597> drawer) {}
}
