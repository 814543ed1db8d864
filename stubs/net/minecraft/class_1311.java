// Stand-in for Minecraft's SpawnGroup (class_1311).
package net.minecraft;

public enum class_1311 {
	field_6302, field_6294, field_6303, field_17715, field_6300, field_24460;
	public String method_6133() { return null; }
}
