// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab with a name and the rule that picks
// its items; its display stacks are filled by ItemGroups.updateDisplayContext.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public class class_1761 {
	private final class_2561 displayName;
	private final Predicate<class_1792> entries;
	private final boolean operatorOnly;
	private List<class_1799> displayStacks = List.of();

	public class_1761(class_2561 displayName, Predicate<class_1792> entries, boolean operatorOnly) {
		this.displayName = displayName;
		this.entries = entries;
		this.operatorOnly = operatorOnly;
	}

	/** Lists the registered items the tab's rule picks (none for an operator tab without operator rights). */
	void updateEntries(boolean operatorEnabled) {
		List<class_1799> stacks = new ArrayList<>();
		if (operatorEnabled || !operatorOnly) {
			for (class_1792 item : class_7923.field_41178) {
				if (item != class_1802.field_8162 && entries.test(item)) stacks.add(new class_1799(item));
			}
		}
		displayStacks = List.copyOf(stacks);
	}

	public class_2561 method_7737() {
		return displayName;
	}

	public class_1761.class_7916 method_47312() {
		return class_7916.field_41052;
	}

	public Collection<class_1799> method_47313() {
		return displayStacks;
	}

	// ItemGroup.Type
	public enum class_7916 {
		field_41052 // CATEGORY
	}
}
