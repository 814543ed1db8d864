/*
 * Calls NameRules.write directly, without a running game, over a ConflictScanResult built by hand
 * from one ConflictObject and two SourcePacks, and checks the map of output paths to bytes it
 * fills. The packs are folders in a temp directory, filled by pack. The same folders are read
 * through a PackResourceManager over B and A. One test covers the rules that must produce nothing;
 * the other checks how named mob looks are numbered past the variants the packs already use.
 */
package com.mg37.texturemixer.conflict;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mg37.texturemixer.config.TextureMixerConfig.NameRule;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3259;
import net.minecraft.class_3262;
import net.minecraft.class_9224;
import net.minecraft.standin.PackResourceManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The name rules' own branches, on a hand-made scan over two folder packs, A above B. */
class NameRulesTest {
    @TempDir
    Path dir;

    @Test
    void skipsRulesItCannotHonour() throws Exception {
        // Only A holds the chest texture.
        pack("A", "textures/entity/chest/normal.png", "a");
        // The object lists both A and B as sources but has files only from A.
        var chest = object("blocks|minecraft:chest", Category.BLOCKS, "chest",
                Map.of("file/A", List.of(id("textures/entity/chest/normal.png"))), "file/A", "file/B");
        var files = write(List.of(
                new NameRule("blocks|minecraft:barrel", "Bob", "file/A", 1), // not in the scan
                new NameRule("blocks|minecraft:chest", "Bob", "file/C", 1), // not a source
                new NameRule("blocks|minecraft:chest", "Bob", "file/B", 1)), // source, but not loaded
                false, Map.of("file/A", open("A")), chest);
        assertEquals(Map.of(), files);

        // The same usable rule gives no files once A's SourcePack is marked locked.
        var locked = write(List.of(new NameRule("blocks|minecraft:chest", "Bob", "file/A", 1)), true,
                Map.of("file/A", open("A")), chest);
        assertEquals(Map.of(), locked);

        // Unlocked, the rule gives exactly one file: the chest copy tagged with file/A.
        var chests = write(List.of(new NameRule("blocks|minecraft:chest", "Bob", "file/A", 1)), false,
                Map.of("file/A", open("A")), chest);
        assertEquals(List.of("assets/minecraft/textures/entity/chest/tm_" + GuiSplitBuilder.packTag("file/A")
                + "_normal.png"), List.copyOf(chests.keySet()));
    }

    @Test
    void numbersMobLooksPastEveryVariantInUse() throws Exception {
        // A holds the plain cow and variant 3; B holds variant 2 and its own properties file,
        // whose rule uses textures 2-3.
        pack("A", "textures/entity/cow/cow.png", "a1");
        pack("A", "optifine/random/entity/cow/cow3.png", "a3");
        pack("B", "optifine/random/entity/cow/cow2.png", "b2");
        pack("B", "optifine/random/entity/cow/cow.properties", "textures.1=2-3\nweights.1=1,1\n");
        var cow = object("mobs|minecraft:cow", Category.MOBS, "cow", Map.of(
                "file/A", List.of(id("textures/entity/cow/cow.png"), id("optifine/random/entity/cow/cow3.png")),
                "file/B", List.of(id("optifine/random/entity/cow/cow2.png"))), "file/B", "file/A");
        // Look numbers follow the random-entity numbers: look 1 is A's cow.png and look 3 its
        // cow3.png, while look 7 names no file of A, so Eve gets nothing.
        var files = write(List.of(
                new NameRule("mobs|minecraft:cow", "Bob", "file/A", 1),
                new NameRule("mobs|minecraft:cow", "Carl", "file/A", 3),
                new NameRule("mobs|minecraft:cow", "bob", "file/A", 3), // Bob's rule came first
                new NameRule("mobs|minecraft:cow", "Dan", "file/A", 1),
                new NameRule("mobs|minecraft:cow", "Eve", "file/A", 7)), // A has no look 7
                false, Map.of("file/A", open("A"), "file/B", open("B")), cow);

        String root = "assets/minecraft/optifine/random/entity/cow/";
        // 2 and 3 are taken by the packs, so the copies become 4 and 5; Dan shares Bob's copy.
        assertArrayEquals(bytes("a1"), files.get(root + "cow4.png"));
        assertArrayEquals(bytes("a3"), files.get(root + "cow5.png"));
        // No other file is written, so B's cow2.png is left as it is.
        assertEquals(Set.of(root + "cow4.png", root + "cow5.png", root + "cow.properties"), files.keySet());
        String rules = new String(files.get(root + "cow.properties"), StandardCharsets.UTF_8);
        // The named entries come first in rule order, and bob is dropped as a repeat of Bob. B's
        // rule follows, renumbered to 4 with its textures and weights kept. Comment lines are
        // ignored.
        assertEquals(List.of("textures.1=4", "name.1=ipattern:Bob", "textures.2=5", "name.2=ipattern:Carl",
                "textures.3=4", "name.3=ipattern:Dan", "textures.4=2-3", "weights.4=1,1"),
                rules.lines().filter(line -> !line.startsWith("#")).toList());
    }

    /**
     * A gets priority 2 and B 1, and only A carries the locked flag. packs are the loaded packs
     * NameRules may copy from, and resources reads the same folders.
     */
    private Map<String, byte[]> write(List<NameRule> rules, boolean locked, Map<String, class_3262> packs,
                                      ConflictScanner.ConflictObject object) throws Exception {
        var sources = Map.of(
                "file/A", new ConflictScanner.SourcePack("file/A", "A", 2, false, false, locked),
                "file/B", new ConflictScanner.SourcePack("file/B", "B", 1, false, false, false));
        // The scan holds only the given object, stored under its own key; every other map and the
        // set are empty.
        var scan = new ConflictScanner.ConflictScanResult(sources, Map.of(object.key(), object), Map.of(), Map.of(), Set.of());
        Map<String, byte[]> files = new LinkedHashMap<>();
        // try-with-resources closes the manager once write returns.
        try (var resources = new PackResourceManager(List.of(open("B"), open("A")))) {
            NameRules.write(scan, rules, packs, resources, files);
        }
        return files;
    }

    /**
     * Every object here is in the minecraft namespace, with its sources in the order given.
     */
    private static ConflictScanner.ConflictObject object(String key, Category category, String name,
                                                         Map<String, List<class_2960>> files, String... sources) {
        return new ConflictScanner.ConflictObject(key, category, "minecraft", name, files, List.of(sources));
    }

    private void pack(String pack, String path, String content) throws Exception {
        Path file = dir.resolve(pack + "/assets/minecraft/" + path);
        Files.createDirectories(file.getParent());
        Files.write(file, bytes(content));
    }

    private class_3262 open(String pack) throws Exception {
        // Creates the folder so that a pack with no files can still be opened.
        Files.createDirectories(dir.resolve(pack));
        return new class_3259(new class_9224("file/" + pack, null, null, Optional.empty()), dir.resolve(pack));
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
