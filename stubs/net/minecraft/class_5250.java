// Stand-in for Minecraft's MutableText (class_5250).
package net.minecraft;

import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
	public class_5250 method_27692(class_124 formatting) { return null; }
	public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) { return null; }
	public class_7417 method_10851() { return null; }
	public class_5481 method_30937() { return null; }
}
