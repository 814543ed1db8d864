// Stand-in for Minecraft's Resource (class_3298).
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_3298 {
	public String method_14480() { return null; }
	public InputStream method_14482() throws IOException { return null; }
}
