// Stand-in for Minecraft's Text (class_2561).
package net.minecraft;

public interface class_2561 extends class_5348 {
	static class_5250 method_43470(String string) { return null; }
	static class_5250 method_43471(String key) { return null; }
	static class_5250 method_43469(String key, Object... args) { return null; }
	static class_5250 method_43473() { return null; }
	class_7417 method_10851();
	class_5481 method_30937();
	default String getString() { return null; }
}
