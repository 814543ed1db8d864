// Stand-in for Minecraft's ItemGroups (class_7706): the keys of the creative tabs the mod names, and
// the display context update that fills the tabs of Registries.ITEM_GROUP.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_7706 {
	public static final class_5321<class_1761> field_40195 = key("building_blocks");
	public static final class_5321<class_1761> field_41059 = key("colored_blocks");
	public static final class_5321<class_1761> field_40743 = key("natural_blocks");
	public static final class_5321<class_1761> field_40197 = key("functional_blocks");
	public static final class_5321<class_1761> field_40198 = key("redstone_blocks");
	public static final class_5321<class_1761> field_41063 = key("op_blocks");
	private static Boolean operator;

	private static class_5321<class_1761> key(String path) {
		return class_5321.of(class_7923.field_44687.method_46765(), class_2960.method_60655("minecraft", path));
	}

	/** Fills every tab; true when the tabs changed (the first time, or when operator rights changed). */
	public static synchronized boolean method_47330(class_7699 enabledFeatures, boolean operatorEnabled, class_7225.class_7874 lookup) {
		if (operator != null && operator == operatorEnabled) return false;
		operator = operatorEnabled;
		for (class_1761 group : class_7923.field_44687) group.updateEntries(operatorEnabled);
		return true;
	}

	/** The tabs that list something, in registry order. */
	public static List<class_1761> method_47335() {
		List<class_1761> shown = new ArrayList<>();
		for (class_1761 group : class_7923.field_44687) {
			if (!group.method_47313().isEmpty()) shown.add(group);
		}
		return shown;
	}
}
