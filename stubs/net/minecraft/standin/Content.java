// Stand-in for Minecraft's registry bootstrap: registers the content the mod names as constants and
// what the vanilla stand-in assets declare (a block per blockstate, an item per item definition, an
// entity type per spawn egg, status effects and villager types and professions per texture), and
// the creative tabs with the rules that pick their items.
package net.minecraft.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_1065;
import net.minecraft.class_1291;
import net.minecraft.class_1299;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1826;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3259;
import net.minecraft.class_3264;
import net.minecraft.class_3852;
import net.minecraft.class_3854;
import net.minecraft.class_5352;
import net.minecraft.class_7923;
import net.minecraft.class_9224;

public final class Content {
	private Content() {
	}

	public static void fill() {
		class_3259 vanilla = new class_3259(new class_9224("vanilla", class_2561.method_43470("vanilla"), class_5352.field_25348, Optional.empty()),
			class_1065.vanillaRoot());
		List<String> blocks = new ArrayList<>(List.of("air", "stone"));
		blocks.addAll(names(vanilla, "blockstates", ".json"));
		for (String name : blocks) {
			// The chest is a block with a block entity, which the chest block-entity renderer draws.
			if (!class_7923.field_41175.method_10250(id(name))) class_2378.register(class_7923.field_41175, id(name), name.equals("chest") ? new class_2281() : new class_2248());
		}
		for (class_1299<?> type : List.of(class_1299.field_6097, class_1299.field_6119, class_1299.field_6116, class_1299.field_6086, class_1299.field_38095)) {
			class_2378.register(class_7923.field_41177, class_1299.method_5890(type), type);
		}
		List<String> items = new ArrayList<>(List.of("air", "player_head", "note_block", "paper", "iron_chestplate", "music_disc_cat", "painting", "firework_star"));
		items.addAll(names(vanilla, "items", ".json"));
		for (String name : items) {
			if (!class_7923.field_41178.method_10250(id(name))) class_2378.register(class_7923.field_41178, id(name), item(name));
		}
		for (String name : names(vanilla, "textures/mob_effect", ".png")) class_2378.register(class_7923.field_41174, id(name), new class_1291());
		for (String name : names(vanilla, "textures/entity/villager/type", ".png")) class_2378.register(class_7923.field_41194, id(name), new class_3854());
		for (String name : names(vanilla, "textures/entity/villager/profession", ".png")) class_2378.register(class_7923.field_41195, id(name), new class_3852());
		group("building_blocks", "buildingBlocks", item -> item instanceof class_1747, false);
		group("colored_blocks", "coloredBlocks", item -> false, false);
		group("natural_blocks", "natural", item -> false, false);
		group("functional_blocks", "functional", item -> false, false);
		group("redstone_blocks", "redstone", item -> false, false);
		group("ingredients", "ingredients", item -> !(item instanceof class_1747) && !(item instanceof class_1826), false);
		group("spawn_eggs", "spawnEggs", item -> item instanceof class_1826, false);
		group("op_blocks", "op", item -> false, true);
	}

	/** The block's item when a block has the id, an egg for "<entity>_spawn_egg" (registering the entity type), else a plain item. */
	private static class_1792 item(String name) {
		Optional<class_2248> block = class_7923.field_41175.method_17966(id(name));
		if (block.isPresent()) return new class_1747(block.get());
		if (name.endsWith("_spawn_egg")) {
			class_1299<?> type = class_1299.standIn(id(name.substring(0, name.length() - "_spawn_egg".length())));
			if (!class_7923.field_41177.method_10250(class_1299.method_5890(type))) class_2378.register(class_7923.field_41177, class_1299.method_5890(type), type);
			return new class_1826(type);
		}
		return new class_1792();
	}

	private static void group(String path, String langKey, Predicate<class_1792> entries, boolean operatorOnly) {
		class_2378.register(class_7923.field_44687, id(path), new class_1761(class_2561.method_43471("itemGroup." + langKey), entries, operatorOnly));
	}

	/** The names of the files with this extension directly in the folder of the pack's minecraft namespace. */
	private static List<String> names(class_3259 pack, String folder, String extension) {
		List<String> names = new ArrayList<>();
		pack.method_14408(class_3264.field_14188, "minecraft", folder, (id, supplier) -> {
			String rest = id.method_12832().substring(folder.length() + 1);
			if (!rest.contains("/") && rest.endsWith(extension)) names.add(rest.substring(0, rest.length() - extension.length()));
		});
		return names;
	}

	private static class_2960 id(String path) {
		return class_2960.method_60655("minecraft", path);
	}
}
