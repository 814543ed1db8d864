// Stand-in for Minecraft's VillagerData (class_3850).
package net.minecraft;

public class class_3850 {
	public class_3850 method_16921(class_3852 profession) { return null; }
	public class_3850 method_16922(class_3854 type) { return null; }
}
