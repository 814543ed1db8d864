/*
 * Sorts a block or item into a picker group. `of` picks the block or item rule table by tab and
 * resolves the object's block through `blockOf`. It then tries each `Rule` in list order against
 * the object's name and that block, and returns the first match's fixed order and translated
 * title. When nothing matches, it uses the creative tab group from `ListIcons`, moved behind the
 * material groups. All state is immutable static tables, so calls need no order.
 */
package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.conflict.Category;
import com.mg37.texturemixer.conflict.ConflictScanner;
import com.mg37.texturemixer.util.Ids;

import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2202;
import net.minecraft.class_2211;
import net.minecraft.class_2230;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2266;
import net.minecraft.class_2282;
import net.minecraft.class_2397;
import net.minecraft.class_2523;
import net.minecraft.class_2541;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4863;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/**
 * Sorts blocks and items into material groups for the picker.
 *
 * <p>Objects that match no rule fall back to the group of their creative tab, sorted after the
 * material groups.
 */
final class ObjectGroups {
  /**
   * Only static members; the class is never instantiated.
   */
  private ObjectGroups() {}

  /** A group: its translation key suffix, its sort order and the test on name and block. */
  private record Rule(String id, int order, BiPredicate<String, class_2248> test) {}

  /**
   * The wood rule accepts a name equal to one of these or starting with it plus an underscore, so
   * "cherry_planks" and "dark_oak_door" match but "oakland" would not.
   */
  private static final List<String> WOOD_TYPES =
      List.of(
          "oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry",
          "pale_oak", "bamboo", "crimson", "warped");
  /**
   * Exact names that the ores rule accepts besides any "_ore" suffix and "raw_..._block" names.
   */
  private static final Set<String> MINERAL_BLOCKS =
      Set.of(
          "coal_block", "iron_block", "gold_block", "diamond_block", "emerald_block",
          "lapis_block", "redstone_block", "netherite_block", "amethyst_block",
          "budding_amethyst", "amethyst_cluster", "small_amethyst_bud",
          "medium_amethyst_bud", "large_amethyst_bud", "ancient_debris");
  /**
   * These contain "stone" but are kept out of the stone rule, so they fall through to the beds,
   * banners and storage rules and then to the creative tab group.
   */
  private static final Set<String> NOT_STONE = Set.of("grindstone", "stonecutter", "lodestone");

  /**
   * Exact names only; shulker boxes of every colour are caught by the substring test in the
   * storage rule instead.
   */
  private static final Set<String> STORAGE =
      Set.of("chest", "trapped_chest", "ender_chest", "barrel");
  /**
   * Matched by exact name in the fire rule, which is tried before leaves, plants and the material
   * rules.
   */
  private static final Set<String> FIRE_AND_PORTALS =
      Set.of("fire", "soul_fire", "nether_portal", "end_portal", "end_gateway");

  /**
   * The block rules go from top to bottom and the first match wins - potted_oak_sapling is both
   * potted and a plant, and counts as potted.
   */
  private static final List<Rule> BLOCK_RULES =
      List.of(
          new Rule(
              "potted",
              12,
              (n, b) -> n.startsWith("potted_") || n.equals("flower_pot") || n.equals("decorated_pot")),
          new Rule("heads", 17, (n, b) -> (n.endsWith("_head") || n.endsWith("_skull")) && !n.startsWith("piston")),
          new Rule("fire", 19, (n, b) -> FIRE_AND_PORTALS.contains(n)),
          new Rule("leaves", 10, (n, b) -> b instanceof class_2397 || n.endsWith("_leaves") || n.endsWith("wart_block")),
          new Rule("coral", 13, (n, b) -> n.contains("coral")),
          new Rule(
              "plants",
              11,
              (n, b) -> isPlant(n, b) || n.contains("mushroom")),
          new Rule("earth", 2, (n, b) -> isEarth(n)),
          new Rule(
              "wood",
              0,
              (n, b) ->
                  n.startsWith("stripped_")
                      || WOOD_TYPES.stream()
                          .anyMatch(type -> n.equals(type) || n.startsWith(type + "_"))),
          new Rule("glass", 6, (n, b) -> n.contains("glass")),
          new Rule("wool", 7, (n, b) -> n.endsWith("_wool") || n.endsWith("_carpet")),
          new Rule("concrete", 8, (n, b) -> n.contains("concrete")),
          new Rule("terracotta", 9, (n, b) -> n.contains("terracotta")),
          new Rule("ores", 3, (n, b) -> n.endsWith("_ore") || MINERAL_BLOCKS.contains(n)
              || n.startsWith("raw_") && n.endsWith("_block")),
          new Rule("lights", 14, (n, b) -> !n.startsWith("redstone") && (n.contains("torch")
              || n.contains("lantern") || n.contains("lamp") || n.contains("candle")
              || n.contains("froglight") || n.endsWith("_bulb")
              || Set.of("glowstone", "shroomlight", "end_rod", "campfire", "soul_campfire", "light").contains(n))),
          new Rule("copper", 4, (n, b) -> n.contains("copper") || n.endsWith("lightning_rod")),
          new Rule("iron", 5, (n, b) -> n.startsWith("iron_") || n.endsWith("_chain")
              || n.endsWith("_bars") || n.equals("chain")),
          new Rule("stone", 1, (n, b) -> !n.startsWith("redstone") && !NOT_STONE.contains(n)
              && (n.contains("stone") || n.contains("cobble") || n.contains("brick")
              || List.of(
                      "andesite", "diorite", "granite", "deepslate", "tuff", "basalt",
                      "calcite", "prismarine", "purpur", "quartz", "obsidian", "netherrack",
                      "smooth_", "polished_")
                  .stream()
                  .anyMatch(n::contains))),
          new Rule("beds", 15, (n, b) -> n.endsWith("_bed")),
          new Rule("banners", 16, (n, b) -> n.endsWith("_banner")),
          new Rule("storage", 18, (n, b) -> STORAGE.contains(n) || n.contains("shulker_box"))
      );

  /**
   * Exact item names for the books group, maps included.
   */
  private static final Set<String> BOOKS =
      Set.of(
          "book", "writable_book", "written_book", "enchanted_book", "knowledge_book", "map",
          "filled_map");
  /**
   * Exact names; ingots, nuggets and "raw_" items without a "_block" suffix are matched by pattern
   * in the same rule.
   */
  private static final Set<String> MINERALS =
      Set.of(
          "diamond", "emerald", "lapis_lazuli", "quartz", "coal", "charcoal", "amethyst_shard",
          "netherite_scrap", "echo_shard", "glowstone_dust", "flint");
  /**
   * Exact item names for the potions group, including bottles that hold no potion.
   */
  private static final Set<String> POTIONS =
      Set.of(
          "potion", "splash_potion", "lingering_potion", "experience_bottle", "ominous_bottle",
          "glass_bottle", "dragon_breath");

  /** The item rules, tried the same way from top to bottom; tools come first. */
  private static final List<Rule> ITEM_RULES =
      List.of(
          new Rule("swords", 0, (n, b) -> n.endsWith("_sword")),
          new Rule(
              "axes", 1, (n, b) -> n.endsWith("_axe") && !n.endsWith("_pickaxe")),
          new Rule("pickaxes", 2, (n, b) -> n.endsWith("_pickaxe")),
          new Rule("shovels", 3, (n, b) -> n.endsWith("_shovel")),
          new Rule("hoes", 4, (n, b) -> n.endsWith("_hoe")),
          new Rule("spears", 5, (n, b) -> n.endsWith("_spear")),
          new Rule("bows", 6, (n, b) -> n.equals("bow") || n.equals("crossbow") || n.endsWith("arrow")),
          new Rule(
              "armor",
              7,
              (n, b) ->
                  n.startsWith("armor/")
                      || n.endsWith("_helmet") || n.endsWith("_chestplate")
                      || n.endsWith("_leggings") || n.endsWith("_boots") || n.endsWith("_armor")
                      || n.equals("elytra") || n.equals("shield")),
          // Ores and blocks already count as materials - here the products do.
          new Rule(
              "minerals",
              8,
              (n, b) ->
                  n.endsWith("_ingot")
                      || n.endsWith("_nugget")
                      || MINERALS.contains(n)
                      || n.startsWith("raw_") && !n.endsWith("_block")),
          new Rule("books", 9, (n, b) -> BOOKS.contains(n)),
          new Rule("potions", 10, (n, b) -> POTIONS.contains(n)),
          new Rule("buckets", 11, (n, b) -> n.endsWith("bucket")),
          new Rule("bundles", 12, (n, b) -> n.equals("bundle") || n.endsWith("_bundle")),
          new Rule("saddles", 13, (n, b) -> n.equals("saddle") || n.endsWith("_harness")),
          new Rule(
              "boats",
              14,
              (n, b) -> n.endsWith("_boat") || n.endsWith("_raft") || n.endsWith("minecart")),
          new Rule("discs", 15, (n, b) -> n.startsWith("music_disc_") || n.equals("disc_fragment_5")),
          new Rule("dyes", 16, (n, b) -> n.endsWith("_dye")),
          new Rule("templates", 17, (n, b) -> n.endsWith("_smithing_template")),
          new Rule("sherds", 18, (n, b) -> n.endsWith("_pottery_sherd")),
          new Rule("patterns", 19, (n, b) -> n.endsWith("_banner_pattern"))
      );

  /**
   * The material group of an object, or its creative tab group when no rule matches; null when it
   * has neither.
   */
  @Nullable
  static PickerTab.Group of(ConflictScanner.ConflictObject object, class_1799 stack, Category tab) {
    // The rules see only the name, not the namespace, so a modded object named like a vanilla one
    // lands in the same group.
    String name = object.name();
    // Null when the object has no block; every rule must accept a null block, which `instanceof`
    // tests treat as no match.
    class_2248 block = blockOf(object, stack);
    // Every tab other than BLOCKS uses the item rules.
    List<Rule> rules = tab == Category.BLOCKS ? BLOCK_RULES : ITEM_RULES;
    // The first passing rule decides, whatever its order. For example "iron_ingot" fails the ten
    // tool and armor rules and then passes minerals, giving order 8. "diamond_horse_armor" stops
    // at armor with order 7.
    for (Rule rule : rules)
      if (rule.test.test(name, block))
        return new PickerTab.Group(rule.order, class_2561.method_43471("texturemixer.group.mat." + rule.id));
    // Creative tab groups are sorted after the material groups.
    PickerTab.Group creative = ListIcons.creativeGroup(stack);
    // Material orders run from 0 to 19, so creative orders below 1000 are shifted by 100: order 3
    // becomes 103. Orders of 1000 or more, and null, pass through unchanged.
    return creative != null && creative.order() < 1000
        ? new PickerTab.Group(100 + creative.order(), creative.title())
        : creative;
  }

  /** The block behind the object: looked up by id for blocks, else taken from a block item. */
  @Nullable
  private static class_2248 blockOf(ConflictScanner.ConflictObject object, class_1799 stack) {
    // Blocks are first looked up in the block registry by namespace and name.
    if (object.category() == Category.BLOCKS) {
      class_2960 id = Ids.tryBuild(object.namespace(), object.name());
      // A name that cannot form an id, or an id not in the registry, leaves `block` null, and the
      // stack is tried instead.
      class_2248 block = id == null ? null : class_7923.field_41175.method_17966(id).orElse(null);
      if (block != null) return block;
    }
    // For items, or blocks not found above, the block comes from the stack's item when that item
    // is a `class_1747`; otherwise there is none.
    return stack.method_7909() instanceof class_1747 blockItem ? blockItem.method_7711() : null;
  }

  // Plants are recognised by their block class; the name only counts when there is no block.
  private static boolean isPlant(String name, @Nullable class_2248 block) {
    // A block of any of these nine classes is a plant whatever its name.
    if (block instanceof class_2261
        || block instanceof class_2266
        || block instanceof class_2523
        || block instanceof class_2541
        || block instanceof class_4863
        || block instanceof class_2211
        || block instanceof class_2202
        || block instanceof class_2282
        || block instanceof class_2230) {
      return true;
    }
    // The name suffixes are used only when no block is known, so a registered block of another
    // class is never made a plant by its name alone. The plants rule adds names containing
    // "mushroom" on top.
    return block == null
        && (name.endsWith("_sapling")
            || name.endsWith("_flower")
            || name.endsWith("_seeds")
            || name.endsWith("_vines"));
  }

  // Sandstone is never earth.
  private static boolean isEarth(String name) {
    // Checked first so that no sandstone variant is taken as earth; they go on to the stone rule
    // through "stone".
    if (name.contains("sandstone")) return false;
    // Because the earth rule comes before wool, "moss_carpet" is earth via "moss_" rather than
    // wool via "_carpet". "blue_ice" counts by its "ice" suffix and "snow_block" by containing
    // "snow".
    return name.contains("dirt")
        || name.contains("nylium")
        || name.contains("podzol")
        || name.contains("mycelium")
        || name.contains("gravel")
        || name.equals("sand")
        || name.endsWith("_sand")
        || name.contains("soul_soil")
        || name.equals("clay")
        || name.equals("mud")
        || name.equals("packed_mud")
        || name.startsWith("muddy_")
        || name.equals("grass_block")
        || name.equals("farmland")
        || name.contains("snow")
        || name.endsWith("ice")
        || name.startsWith("moss_")
        || name.startsWith("pale_moss_");
  }
}
