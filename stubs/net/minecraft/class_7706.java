// Stand-in for Minecraft's ItemGroups (class_7706).
package net.minecraft;

import java.util.List;

public class class_7706 {
	public static final class_5321<class_1761> field_40195 = null;
	public static final class_5321<class_1761> field_41059 = null;
	public static final class_5321<class_1761> field_40743 = null;
	public static final class_5321<class_1761> field_40197 = null;
	public static final class_5321<class_1761> field_40198 = null;
	public static final class_5321<class_1761> field_41063 = null;
	public static boolean method_47330(class_7699 enabledFeatures, boolean operatorEnabled, class_7225.class_7874 lookup) { return false; }
	public static List<class_1761> method_47335() { return null; }
}
