package com.mg37.texturemixer;

import com.mg37.texturemixer.api.TextureMixerApi;
import com.mg37.texturemixer.compat.Packs;
import com.mg37.texturemixer.config.TextureMixerConfig;
import com.mg37.texturemixer.conflict.ConflictScanner;
import com.mg37.texturemixer.conflict.DependencyResolver;
import com.mg37.texturemixer.conflict.GuiSplitBuilder;
import com.mg37.texturemixer.conflict.NameRules;
import com.mg37.texturemixer.pack.GeneratedPack;
import com.mg37.texturemixer.scan.ScanManager;
import com.mg37.texturemixer.util.Notifier;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_3300;

import org.jetbrains.annotations.Nullable;

/**
 * Starts the generated pack rebuild after Save and after scans.
 */
public final class Applier {
    // Pack rewrites run one at a time on a single daemon thread.
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        // A daemon thread never holds the JVM open at exit, so a write still running at shutdown
        // can be cut off.
        Thread t = new Thread(r, "Texture Mixer pack writer");
        t.setDaemon(true);
        return t;
    });

    private Applier() {
    }

    /**
     * Saves config then rebuilds the generated pack, reloading resources when it changed.
     */
    public static void applyAndReload(TextureMixerConfig cfg) {
        // Saving first keeps the file on disk in step with the in-memory maps that the rebuild
        // snapshots, even if the pack write later fails.
        cfg.save();
        rebuild();
    }

    /**
     * After a (re)scan: re-keys moved picks, drops selections that no longer
     * point at a live pack source, notifies, and rebuilds.
     */
    public static void afterScan(ScanManager.ScanSnapshot snap) {
        TextureMixerConfig cfg = TextureMixerConfig.get();
        boolean moved = snap.conflicts().renameMovedPicks(cfg.conflicts);
        // The |= operator does not short-circuit, so all three maps are re-keyed even when an
        // earlier one already moved a pick.
        moved |= snap.conflicts().renameMovedPicks(cfg.gui);
        moved |= snap.conflicts().renameMovedPicks(cfg.babies);

        // Runs after the re-keying so that moved picks are checked under their new keys.
        int dropped = dropInvalidSelections(cfg, snap);
        if (dropped > 0) {
            Notifier.warn(class_2561.method_43469("texturemixer.toast.selections_dropped", dropped));
        }

        // Only save on a real change.
        if (dropped > 0 || moved) {
            cfg.save();
        }
        // Always rebuilds, even with no config change, because the scan itself may differ; the
        // sync decides whether anything changed.
        rebuild();
    }

    private static void rebuild() {
        final class_310 mc = class_310.method_1551();
        final TextureMixerConfig cfg = TextureMixerConfig.get();
        // Snapshot the live maps so the background build never mutates under us.
        final Map<String, String> conflicts = new TreeMap<>(cfg.conflicts);
        final Map<String, String> gui = new TreeMap<>(cfg.gui);
        final Map<String, String> babies = new TreeMap<>(cfg.babies);
        // List.copyOf throws if any rule is null.
        final List<TextureMixerConfig.NameRule> names = List.copyOf(cfg.names);
        final class_3300 resources = mc.method_1478();
        final ScanManager.ScanSnapshot current = ScanManager.result();
        // Null when no scan has finished yet. The build then writes no files and tells the sync
        // there was no scan.
        final ConflictScanner.@Nullable ConflictScanResult scan = current == null ? null : current.conflicts();

        // Build the id -> live pack map on the client thread. The write step only needs this map.
        final Map<String, class_3262> packs = new HashMap<>();
        mc.method_1478().method_29213()
                .forEach(p -> packs.put(Packs.id(p), p));
        // Captured before going async, so the failure handler can tell whether a newer reload has
        // started since.
        final int reloadsAtStart = ScanManager.reloadCount();

        // File IO goes off the client thread.
        CompletableFuture.supplyAsync(() -> {
            try {
                Map<String, byte[]> files = new LinkedHashMap<>();
                if (scan != null) {
                    files.putAll(DependencyResolver.build(scan, conflicts, packs));
                    files.putAll(GuiSplitBuilder.build(scan, gui, conflicts, packs, resources));
                    // Registered writers run before the name rules.
                    for (TextureMixerApi.PackWriter writer : TextureMixerApi.packWriters()) {
                        writer.write(scan, conflicts, babies, packs, files);
                    }
                    NameRules.write(scan, names, packs, resources, files);
                    // Late writers run after the name rules.
                    for (TextureMixerApi.PackWriter writer : TextureMixerApi.latePackWriters()) {
                        writer.write(scan, conflicts, babies, packs, files);
                    }
                }
                return GeneratedPack.sync(files, scan != null);
            } catch (Exception e) {
                // PackWriter may throw IOException, so the exception is wrapped; the future then
                // completes with an error and the handler below sees it.
                throw new RuntimeException(e);
            }
        }, WRITER).whenCompleteAsync((changed, error) -> {
            // This handler runs on the client thread because mc is the executor. Failures from a
            // superseded build are dropped without a toast.
            if (error != null) {
                if (ScanManager.reloadCount() != reloadsAtStart) {
                    return; // A newer reload has started since this build began.
                }
                TextureMixer.LOGGER.error("Could not write the generated resource pack", error);
                Notifier.warn(class_2561.method_43471("texturemixer.toast.pack_write_failed"));
                return;
            }
            // The reload is skipped when the sync reports that nothing changed.
            if (changed) mc.method_1521();
        }, mc);
    }

    /**
     * Drops selections whose chosen pack no longer changes that object after a
     * (re)scan. Returns how many were dropped.
     */
    private static int dropInvalidSelections(TextureMixerConfig cfg, ScanManager.ScanSnapshot snap) {
        int dropped = 0;
        dropped += dropInvalidPackPicks(cfg.conflicts, snap);
        dropped += dropInvalidPackPicks(cfg.gui, snap);
        dropped += dropInvalidPackPicks(cfg.babies, snap);
        return dropped;
    }

    /**
     * Edits the map in place through the iterator, which avoids a ConcurrentModificationException.
     * A pick is kept only if its object still exists and the chosen pack is among that object's
     * sources.
     */
    private static int dropInvalidPackPicks(Map<String, String> picks, ScanManager.ScanSnapshot snap) {
        int dropped = 0;
        var it = picks.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            ConflictScanner.ConflictObject co = snap.conflicts().get(e.getKey());
            if (co != null && co.sources().contains(e.getValue())) continue;
            TextureMixer.LOGGER.info("Dropping pack pick {} = {} (pack no longer changes it or was removed)",
                    e.getKey(), e.getValue());
            it.remove();
            dropped++;
        }
        return dropped;
    }

}
