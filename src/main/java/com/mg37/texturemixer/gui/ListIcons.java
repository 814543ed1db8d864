package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.preview.PreviewLevel;
import com.mg37.texturemixer.util.Ids;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5135;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7699;
import net.minecraft.class_7701;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Icons and groups for the picker's lists: stacks for blocks, items, entities and sounds, and the
 * creative tab a block or item is listed under. The creative tab contents are built once per set of
 * registries and cached as index lookups.
 */
public final class ListIcons {
	private ListIcons() {}

	/** The creative tabs whose entries count as blocks. */
	private static final java.util.Set<class_5321<class_1761>> BLOCK_TABS = java.util.Set.of(
			class_7706.field_40195, class_7706.field_41059,
			class_7706.field_40743, class_7706.field_40197, class_7706.field_40198);

	/** The indexes of the tabs listing each item. */
	private static final Map<class_1792, List<Integer>> TABS_OF_ITEM = new HashMap<>();
	private static final java.util.Set<Integer> BLOCK_TAB_INDEXES = new HashSet<>();
	/**
	 * This stays -1 while no operator tab is found, and -1 matches no tab index.
	 */
	private static int operatorTab = -1;

	private static List<class_1761> tabs = List.of();
	/**
	 * This holds the registries object the lookups were built for, compared by identity; a new
	 * registries object forces a rebuild.
	 */
	private static @Nullable Object builtFor;

	/** A stack of {@code item}, or an empty one for a missing item. */
	static class_1799 stack(@Nullable class_1792 item) {
		// The air item counts as missing, so it gets the empty stack rather than a stack of air.
		return item == null || item == class_1802.field_8162 ? class_1799.field_8037 : new class_1799(item);
	}

	/** The registered item under {@code path} in {@code namespace}, or null when nothing is. */
	static @Nullable class_1792 item(String namespace, String path) {
		class_2960 id = Ids.tryBuild(namespace, path);
		var item = id == null ? null : class_7923.field_41178.method_17966(id).orElse(null);
		// Air is turned into null, so callers need only one check for "nothing here".
		return item == class_1802.field_8162 ? null : item;
	}

	/** An icon for an entity type: a fixed item for the player, its spawn egg when it has one, otherwise the
	item registered under the same id; empty when there is none. */
	public static class_1799 forEntity(@Nullable class_1299<?> entity) {
		if (entity == null) return class_1799.field_8037;
		if (entity == class_1299.field_6097) return new class_1799(class_1802.field_8575);
		class_1826 egg = class_1826.method_8019(entity);
		if (egg != null) return new class_1799(egg);
		class_2960 id = class_7923.field_41177.method_10221(entity);
		return stack(item(id.method_12836(), id.method_12832()));
	}

	/** The block of {@code path}'s own item when it has one, otherwise an item matching a variant of its name
	(potted, wall, bucket forms), and an empty stack when nothing matches. */
	static class_1799 forBlock(String namespace, String path) {
		class_2960 id = Ids.tryBuild(namespace, path);
		class_2248 block = id == null ? null : class_7923.field_41175.method_17966(id).orElse(null);
		// A block whose item is air has no item of its own and goes on to the name guesses.
		if (block != null && block.method_8389() != class_1802.field_8162) return new class_1799(block.method_8389());
		// Guesses run in this order: the id itself, "potted_x" as "x", "x_wall_y" as "x_y",
		// "wall_x" as "x", then "x_bucket".
		for (String guess : new String[] { path, path.replace("potted_", ""), path.replace("_wall_", "_"), path.replace("wall_", ""), path + "_bucket" }) {
			class_1792 item = item(namespace, guess);
			if (item != null) return new class_1799(item);
		}
		return class_1799.field_8037;
	}

	/**
	 * An item texture's icon: the item it is when known, a fixed fallback item otherwise.
	 */
	static class_1799 forItem(String namespace, String path) {
		class_1799 own = knownItem(namespace, path);
		return own.method_7960() ? new class_1799(class_1802.field_8407) : own;
	}

	/** An item's own icon; {@code armor/} paths map to a matching armor piece or a fixed fallback, other paths
	to the item of that name, or an empty stack when there is none. */
	static class_1799 knownItem(String namespace, String path) {
		if (path.startsWith("armor/")) {
			String name = path.substring("armor/".length());
			// "gold" also tries "golden_chestplate", and "x_scute" tries "x_helmet"; the first
			// registered guess wins.
			for (String guess : new String[] { name + "_chestplate", name.replace("gold", "golden") + "_chestplate",
					name, name + "_helmet", name.replace("_scute", "") + "_helmet" }) {
				class_1792 item = item(namespace, guess);
				if (item != null) return new class_1799(item);
			}
			return new class_1799(class_1802.field_8523);
		}
		return stack(item(namespace, path));
	}

	/** The icon of the deepest path part naming an entity or item, otherwise one fixed item for music and
	records and another for everything else. */
	static class_1799 forSound(String namespace, String path) {
		String[] parts = path.split("/");
		// Parts are tried from the deepest up, so "mob/x/step" tries "step", then "x", then "mob".
		for (int i = parts.length - 1; i >= 0; i--) {
			String part = parts[i];
			class_2960 id = Ids.tryBuild(namespace, part);
			class_1299<?> entity = id == null ? null : class_7923.field_41177.method_17966(id).orElse(null);
			// An entity whose icon is empty doesn't stop the search; the same part is still tried
			// as an item.
			if (entity != null && !forEntity(entity).method_7960()) return forEntity(entity);
			for (String guess : new String[] { part, part + "_block" }) {
				class_1792 item = item(namespace, guess);
				if (item != null) return new class_1799(item);
			}
		}
		// parts[0] is the top folder, so only sounds under "music" or "records" get the music
		// icon.
		return new class_1799(parts[0].equals("music") || parts[0].equals("records")
				? class_1802.field_8075 : class_1802.field_8643);
	}

	/** The group of an entity texture: hostile, animals, water, other living, objects (not living) or bosses. */
	public static PickerTab.Group entityGroup(@Nullable class_1299<?> entity) {
		int kind;
		// Bosses are checked first, so they never reach the switch below.
		if (entity == class_1299.field_6119 || entity == class_1299.field_6116
				|| entity == class_1299.field_6086 || entity == class_1299.field_38095) kind = 5;
		else if (entity == null || !class_5135.method_26875(entity)) kind = 4;
		else kind = switch (entity.method_5891()) {
			case field_6302 -> 0;
			case field_6294, field_6303 -> 1;
			case field_17715 -> 3;
			// Any value not listed goes to other living (2).
			default -> 2;
		};
		String[] key = { "hostile", "animals", "water", "other_living", "objects", "bosses" };
		// Bosses sort first.
		return new PickerTab.Group(kind == 5 ? -1 : kind, class_2561.method_43471("texturemixer.group." + key[kind]));
	}

	/**
	 * The creative tab group {@code item} is listed under: null while the tabs can't be built, an "Other"
	 * group for an item no tab lists.
	 */
	static @Nullable PickerTab.Group creativeGroup(class_1799 item) {
		if (!ensureTabs()) return null;
		Integer tab = homeTab(item);
		// Order 1000 puts "Other" after every tab group, whose orders are tab indexes.
		if (tab == null) return new PickerTab.Group(1000, class_2561.method_43471("texturemixer.group.other"));
		String name = Labels.name(tabs.get(tab).method_7737());
		// A tab's order is its index, which keeps creative-menu order. When its title has no
		// readable text, the tab's own component is shown.
		return new PickerTab.Group(tab, name != null ? class_2561.method_43470(name) : tabs.get(tab).method_7737());
	}

	/**
	 * The tab {@code item} is homed in: the operator tab only when no other tab lists it, then the first tab
	 * whose block-ness matches whether the item places a block, otherwise the first listing tab.
	 */
	private static @Nullable Integer homeTab(class_1799 item) {
		List<Integer> candidates = item.method_7960() ? List.of() : TABS_OF_ITEM.getOrDefault(item.method_7909(), List.of());
		if (candidates.isEmpty()) return null;
		// The operator tab is dropped only when another tab also lists the item, so items found
		// only there still get a home.
		if (candidates.size() > 1 && candidates.contains(operatorTab))
			candidates = candidates.stream().filter(tab -> tab != operatorTab).toList();

		boolean block = item.method_7909() instanceof class_1747;

		// An item that places a block prefers a block tab, and any other item prefers a non-block
		// tab. Candidates are in ascending tab order.
		for (int tab : candidates) {
			if (BLOCK_TAB_INDEXES.contains(tab) == block) return tab;
		}
		// When no tab matches that, the lowest listing tab is used.
		return candidates.get(0);
	}

	/**
	 * Whether {@code item}'s home tab is one of the block tabs; null for an empty stack, when the tabs can't
	 * be built, or when no tab lists it.
	 */
	static @Nullable Boolean inBlockTab(class_1799 item) {
		if (item.method_7960() || !ensureTabs()) return null;
		Integer tab = homeTab(item);
		return tab == null ? null : BLOCK_TAB_INDEXES.contains(tab);
	}

	/** Whether the creative tab contents are available. */
	static boolean creativeTabsReady() { return ensureTabs(); }

	/** Builds the creative tab lookups for the current registries if needed; false when that isn't possible. */
	private static boolean ensureTabs() {
		class_310 client = class_310.method_1551();
		// The loaded world's registries are used first, then the preview level's; with neither,
		// nothing can be built.
		class_5455 registries = client.field_1687 != null ? client.field_1687.method_30349()
				: PreviewLevel.get() != null ? PreviewLevel.get().method_30349() : null;
		if (registries == null) return false;
		if (builtFor == registries) return true;

		// Without a loaded world, a fixed default feature set is used.
		class_7699 features = client.field_1687 != null ? client.field_1687.method_45162() : class_7701.field_40183;
		try {
			// The build runs before the old lookups are cleared, so a failure leaves them and
			// builtFor as they were, and the next call tries again.
			class_7706.method_47330(features, true, registries);
		} catch (RuntimeException e) {
			// A mod's creative-tab build can throw; skip grouping then.
			return false;
		}

		TABS_OF_ITEM.clear();
		BLOCK_TAB_INDEXES.clear();
		operatorTab = -1;
		tabs = class_7706.method_47335().stream()
				.filter(tab -> tab.method_47312() == class_1761.class_7916.field_41052).toList();
		for (int index = 0; index < tabs.size(); index++) {
			if (BLOCK_TABS.contains(tabKey(tabs.get(index)))) BLOCK_TAB_INDEXES.add(index);
			if (class_7706.field_41063.equals(tabKey(tabs.get(index)))) operatorTab = index;
			for (class_1799 stack : tabs.get(index).method_47313()) {
				List<Integer> list = TABS_OF_ITEM.computeIfAbsent(stack.method_7909(), k -> new ArrayList<>());
				// A tab listing several stacks of one item records its index once.
				if (!list.contains(index)) list.add(index);
			}
		}
		// This is set last, once all lookups are filled.
		builtFor = registries;
		return true;
	}

	/** {@code tab}'s registry key, or null when it has none. */
	private static @Nullable Object tabKey(class_1761 tab) {
		return class_7923.field_44687.method_29113(tab).orElse(null);
	}
}
