// Stand-in for Minecraft's ResourcePackSource (class_5352): where a pack comes from; the mod tells
// built-in, file, world and server packs apart by comparing these objects.
package net.minecraft;

import java.util.function.UnaryOperator;

public interface class_5352 {
	static class_5352 method_45281(UnaryOperator<class_2561> sourceTextSupplier, boolean canBeEnabledLater) {
		return new Source(sourceTextSupplier, canBeEnabledLater);
	}

	/** Packs of the resourcepacks folder. */
	class_5352 field_25347 = method_45281(UnaryOperator.identity(), true);
	/** Packs that come with the game or its mods (vanilla, mod assets). */
	class_5352 field_25348 = method_45281(name -> source(name, "pack.source.builtin"), true);
	class_5352 field_25349 = method_45281(name -> source(name, "pack.source.world"), false);
	class_5352 field_25350 = method_45281(name -> source(name, "pack.source.server"), true);

	private static class_2561 source(class_2561 name, String key) {
		return class_2561.method_43469("pack.nameAndSource", name, class_2561.method_43471(key));
	}

	record Source(UnaryOperator<class_2561> decorate, boolean canBeEnabledLater) implements class_5352 {
	}
}
