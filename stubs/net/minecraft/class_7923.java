// Stand-in for Minecraft's Registries (class_7923): the game's built-in registries, filled once with
// the content the mod names and what the vanilla stand-in assets declare (standin.Content), then frozen.
package net.minecraft;

import com.mojang.serialization.Lifecycle;

import net.minecraft.standin.Content;

public class class_7923 {
	private static final class_2370<class_2378<?>> ROOT = new class_2370<>(class_5321.ofRegistry(class_2960.method_60655("minecraft", "root")), Lifecycle.stable());
	public static final class_2378<? extends class_2378<?>> field_41167 = ROOT;
	public static final class_2378<class_1291> field_41174 = create("mob_effect");
	public static final class_7922<class_2248> field_41175 = create("block");
	public static final class_7922<class_1299<?>> field_41177 = create("entity_type");
	public static final class_7922<class_1792> field_41178 = create("item");
	public static final class_7922<class_3854> field_41194 = create("villager_type");
	public static final class_7922<class_3852> field_41195 = create("villager_profession");
	public static final class_2378<class_1761> field_44687 = create("item_group");

	static {
		Content.fill();
		ROOT.forEach(class_2378::method_40276);
		ROOT.method_40276();
	}

	/**
	 * The game builds its defaulted registries with a default id (air for blocks and items), but
	 * create sets none, whatever type it is assigned to.
	 */
	private static <T> class_2370<T> create(String name) {
		class_2370<T> registry = new class_2370<>(class_5321.ofRegistry(class_2960.method_60655("minecraft", name)), Lifecycle.stable());
		class_2378.register(ROOT, registry.method_46765().method_29177(), registry);
		return registry;
	}
}
