// Stand-in for Minecraft's MobEntity (class_1308).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
	public void method_5977(boolean aiDisabled) {}
	public void method_7217(boolean baby) {}
	public class_1408 method_5942() { return null; }
}
