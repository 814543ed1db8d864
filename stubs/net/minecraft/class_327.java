// Stand-in for Minecraft's TextRenderer (class_327).
package net.minecraft;

import java.util.List;

public class class_327 {
	public int method_1727(String text) { return 0; }
	public int method_27525(class_5348 text) { return 0; }
	public List<class_5481> method_1728(class_5348 text, int width) { return null; }
	public String method_27523(String text, int maxWidth) { return null; }
}
