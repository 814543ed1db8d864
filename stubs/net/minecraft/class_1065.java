// Stand-in for Minecraft's DefaultClientResourcePackProvider (class_1065).
package net.minecraft;

import java.util.function.Consumer;

public class class_1065 implements class_3285 {
	public void method_14453(Consumer<class_3288> profileAdder) {}
}
