// Stand-in for Minecraft's ResourcePackSource (class_5352).
package net.minecraft;

import java.util.function.UnaryOperator;

public interface class_5352 {
	static class_5352 method_45281(UnaryOperator<class_2561> sourceTextSupplier, boolean canBeEnabledLater) { return null; }
	public static final class_5352 field_25347 = null;
	public static final class_5352 field_25349 = null;
	public static final class_5352 field_25350 = null;
}
