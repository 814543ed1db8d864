/*
 * Guesses the class_1299 behind a texture path by trying a ranked list of candidate names against
 * class_7923.field_41177. normalize strips at most one suffix from ETF_SUFFIXES and then removes
 * trailing digits and separators from the file name. entityFor builds candidates from the folder
 * and from the underscore-separated tokens of that name. It maps each candidate through ALIASES
 * and returns the first one that resolves, or null.
 */
package com.mg37.texturemixer.conflict;

import com.mg37.texturemixer.util.Ids;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public final class MobNames {
    private MobNames() {}

    /**
     * A name equal to a suffix keeps it. For example, zombie_villager_2_e loses _e, then 2, then
     * _, giving zombie_villager. Digits are trimmed before separators, so a_1_2 gives a_1. At
     * least one character always remains.
     */
    public static String normalize(String name) {
        String base = name;
        for (String suffix : ETF_SUFFIXES) {
            if (base.endsWith(suffix) && base.length() > suffix.length()) {
                base = base.substring(0, base.length() - suffix.length());
                break;
            }
        }
        int end = base.length();
        while (end > 1 && Character.isDigit(base.charAt(end - 1))) end--;
        while (end > 1 && (base.charAt(end - 1) == '_' || base.charAt(end - 1) == '.')) end--;
        return base.substring(0, end);
    }

    public static @Nullable class_1299<?> entityFor(String namespace, String relative) {
        String[] segments = relative.split("/");
        // dir is the first path segment only when there is more than one segment; leaf is the
        // normalized last segment.
        String dir = segments.length > 1 ? segments[0] : null;
        String leaf = normalize(segments[segments.length - 1]);
        String[] toks = leaf.split("_");

        // Candidate entity ids, most specific first
        List<String> candidates = new ArrayList<>();
        candidates.add(leaf);
        // Two tokens are also tried reversed, so bear_polar also tries polar_bear.
        if (toks.length == 2) candidates.add(toks[1] + "_" + toks[0]);
        // Prefixes run longest first, then suffixes, and a lone token in NOT_ALONE is skipped. For
        // cave_spider_eyes the order is cave_spider_eyes, cave_spider, cave, spider_eyes, eyes,
        // then the single tokens again; repeats are allowed.
        for (int n = toks.length - 1; n >= 1; n--) {
            if (n == 1 && NOT_ALONE.contains(toks[0])) continue;
            candidates.add(String.join("_", List.of(toks).subList(0, n)));
        }
        for (int n = 1; n < toks.length; n++) {
            if (n == toks.length - 1 && NOT_ALONE.contains(toks[n])) continue;
            candidates.add(String.join("_", List.of(toks).subList(n, toks.length)));
        }
        if (dir != null) {
            candidates.add(toks[0] + "_" + dir);
            candidates.add(dir);
        }
        for (String t : toks) {
            if (!NOT_ALONE.contains(t)) candidates.add(t);
        }

        for (String candidate : candidates) {
            // Each candidate is replaced by its ALIASES entry when it has one, in the caller's
            // namespace.
            class_2960 id = Ids.tryBuild(namespace, ALIASES.getOrDefault(candidate, candidate));
            // An empty Optional from method_17966 gives null, and the loop moves on to the next
            // candidate.
            class_1299<?> entity = id == null ? null : class_7923.field_41177.method_17966(id).orElse(null);
            if (entity != null) return entity;
        }
        return null;
    }

    /**
     * Candidate names mapped to the id tried in their place; unlisted candidates are tried
     * unchanged.
     */
    private static final Map<String, String> ALIASES = Map.ofEntries(
            Map.entry("magmacube", "magma_cube"), Map.entry("polarbear", "polar_bear"),
            Map.entry("dragon", "ender_dragon"), Map.entry("enderdragon", "ender_dragon"),
            Map.entry("snowman", "snow_golem"), Map.entry("big_sea_turtle", "turtle"),
            Map.entry("boat", "oak_boat"), Map.entry("chest_boat", "oak_chest_boat"),
            Map.entry("raft", "bamboo_raft"), Map.entry("chest_raft", "bamboo_chest_raft"),
            Map.entry("puffer_fish", "pufferfish"), Map.entry("evocation_fangs", "evoker_fangs"),
            Map.entry("evocation_illager", "evoker"), Map.entry("vindication_illager", "vindicator"),
            Map.entry("illusion_illager", "illusioner"), Map.entry("zombie_pigman", "zombified_piglin"),
            Map.entry("ender_crystal", "end_crystal"), Map.entry("lead_knot", "leash_knot"),
            Map.entry("fishing_hook", "fishing_bobber"));

    private static final Set<String> NOT_ALONE = Set.of("item", "marker", "interaction", "arrow");

    private static final String[] ETF_SUFFIXES = {"_enchant", "_blink2", "_blink", "_e"};
}
