// Stand-in for Minecraft's ItemGroup (class_1761).
package net.minecraft;

import java.util.Collection;

public class class_1761 {
	public class_2561 method_7737() { return null; }
	public class_1761.class_7916 method_47312() { return null; }
	public Collection<class_1799> method_47313() { return null; }

	// ItemGroup.Type
	public enum class_7916 {
		field_41052;
	}
}
