package com.mg37.texturemixer.api;

import com.mg37.texturemixer.conflict.Category;
import com.mg37.texturemixer.conflict.ConflictScanner;
import com.mg37.texturemixer.gui.PendingChanges;
import com.mg37.texturemixer.gui.PickerTab;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;

import net.minecraft.class_2960;
import net.minecraft.class_3262;
import net.minecraft.class_3300;

import org.jetbrains.annotations.Nullable;

/**
 * Extension points of Texture Mixer: tab replacements, scanners, pack writers
 * and object filters.
 */
public final class TextureMixerApi {
    /**
     * None of these collections are synchronized. The writer lists are iterated on the pack writer
     * thread during every rebuild.
     */
    private static final Map<Category, TabFactory> TABS = new EnumMap<>(Category.class);
    private static final List<PackWriter> WRITERS = new ArrayList<>();
    private static final List<PackWriter> LATE_WRITERS = new ArrayList<>();
    private static final Map<class_2960, Scanner> SCANNERS = new LinkedHashMap<>();
    private static final List<BiPredicate<ConflictScanner.ConflictScanResult, ConflictScanner.ConflictObject>> HIDDEN =
            new ArrayList<>();

    private TextureMixerApi() {}

    /**
     * Replaces a built-in category with your tab.
     */
    public static void replaceTab(Category category, TabFactory factory) {
        // One factory per category: a later call replaces the earlier one.
        TABS.put(category, factory);
    }

    public static @Nullable TabFactory tab(Category category) {
        // Null means the built-in tab is kept.
        return TABS.get(category);
    }

    /**
     * Adds a scanner under the given id.
     */
    public static void addScanner(class_2960 id, Scanner scanner) {
        // Reusing an id replaces the scanner but keeps the id's original place in iteration order.
        SCANNERS.put(id, scanner);
    }

    public static Map<class_2960, Scanner> scanners() {
        // A read-only view, so it still reflects scanners added later.
        return Collections.unmodifiableMap(SCANNERS);
    }

    /**
     * Adds an output writer to the pack build. Writers run on the writer
     * thread after the built-in picks and before the name rules, and add
     * their files straight into the build map.
     */
    public static void addPackWriter(PackWriter writer) {
        // Writers run in registration order. Adding the same writer twice makes it run twice.
        WRITERS.add(writer);
    }

    public static List<PackWriter> packWriters() {
        return Collections.unmodifiableList(WRITERS);
    }

    /**
     * Adds a LATE writer: it runs after the built-in stages, including name
     * rules, and can override their files.
     */
    public static void addLatePackWriter(PackWriter writer) {
        LATE_WRITERS.add(writer);
    }

    public static List<PackWriter> latePackWriters() {
        return Collections.unmodifiableList(LATE_WRITERS);
    }

    /**
     * Registers a filter; conflict objects it matches count as hidden.
     */
    public static void hideObjects(BiPredicate<ConflictScanner.ConflictScanResult, ConflictScanner.ConflictObject> filter) {
        HIDDEN.add(filter);
    }

    /** True when any {@link #hideObjects} filter excludes the object. */
    public static boolean hidden(ConflictScanner.ConflictScanResult scan, ConflictScanner.ConflictObject object) {
        // With no filters registered, nothing is hidden.
        for (var f : HIDDEN) if (f.test(scan, object)) return true;
        return false;
    }

    /** Adds files to the generated pack. */
    @FunctionalInterface
    public interface PackWriter {
        /**
         * conflicts and babies are copies taken when the build started. Files are keyed by path,
         * and a later put replaces an earlier file. An exception thrown here fails the whole
         * build.
         */
        void write(ConflictScanner.ConflictScanResult scan,
                   Map<String, String> conflicts, Map<String, String> babies,
                   Map<String, class_3262> packs,
                   Map<String, byte[]> files) throws IOException;
    }

    @FunctionalInterface
    public interface Scanner {
        Object scan(class_3300 resources, BooleanSupplier cancelled);
    }

    @FunctionalInterface
    public interface TabFactory {
        PickerTab create(PendingChanges pending);
    }
}
