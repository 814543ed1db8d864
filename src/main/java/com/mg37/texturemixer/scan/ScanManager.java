package com.mg37.texturemixer.scan;

import com.mg37.texturemixer.Applier;
import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.api.TextureMixerApi;
import com.mg37.texturemixer.conflict.ConflictScanner;
import com.mg37.texturemixer.pack.GeneratedPack;
import com.mg37.texturemixer.util.Notifier;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3288;
import net.minecraft.class_3300;

import org.jetbrains.annotations.Nullable;

/**
 * Owns the resource-pack scan cycle: decides when a scan is needed, runs it on a background
 * thread, and stores the result for the rest of the mod.
 *
 * <p>A scan re-runs only when the active pack list (or the modification time of a pack from the
 * resource pack folder) differs from the one the last successful scan was made for. The generated
 * pack is left out of that comparison.
 */
public final class ScanManager {
    /** Snapshot produced by one scan; everything that needs pack data reads from here. */
    public record ScanSnapshot(ConflictScanner.ConflictScanResult conflicts, Map<class_2960, Object> extras) {
        /** The result of the scanner registered under {@code id}, or null if there is none. */
        public @Nullable Object extra(class_2960 id) {
            return extras.get(id);
        }
    }

    private static @Nullable ScanSnapshot result;
    private static @Nullable String resultSignature;
    private static int generation;
    private static boolean scanning;
    private static int resultVersion;
    private static int reloadCount;

    private ScanManager() {}

    /** The latest completed scan, or null if none has completed yet. */
    public static @Nullable ScanSnapshot result() {
        return result;
    }

    public static boolean isScanning() {
        return scanning;
    }

    /** Increments whenever a new scan result is stored; callers can compare snapshots of this. */
    public static int resultVersion() {
        return resultVersion;
    }

    /** Total resource reloads seen since startup. */
    public static int reloadCount() {
        return reloadCount;
    }

    /**
     * A resource reload finished. Scans only if the pack signature differs from the one the
     * stored result was made for; otherwise the previous result is kept.
     */
    public static void onResourcesReloaded(class_3300 resourceManager) {
        // Counted even when the scan below is skipped.
        reloadCount++;

        String signature = packSignature();
        // A failed scan leaves resultSignature null, and equals(null) is false, so the next reload
        // always rescans.
        if (result != null && signature.equals(resultSignature)) return;

        startScan(resourceManager, signature);
    }

    private static void startScan(class_3300 resourceManager, String signature) {
        // Each scan keeps its own number. Starting a newer one makes older scans see themselves as
        // cancelled, and their results are dropped.
        int gen = ++generation;
        scanning = true;

        class_310 mc = class_310.method_1551();
        // Scanners poll this during the background work so they can stop early once a newer scan
        // has started.
        BooleanSupplier cancelled = () -> gen != generation;

        // The work runs on the class_156 executor. The completion step is handed to mc, so result,
        // resultSignature and scanning are written only there.
        CompletableFuture.supplyAsync(() -> {
            long start = class_156.method_658();

            ConflictScanner.ConflictScanResult conflicts = ConflictScanner.scan(resourceManager, cancelled);
            Map<class_2960, Object> extras = new LinkedHashMap<>();
            TextureMixerApi.scanners().forEach((id, scanner) ->
                    extras.put(id, scanner.scan(resourceManager, cancelled)));

            TextureMixer.LOGGER.info("Scan finished in {} ms: {} objects changed by resource packs",
                    class_156.method_658() - start, conflicts.objects().size());
            // Map.copyOf rejects null values, so a registered scanner returning null makes the
            // whole scan fail.
            return new ScanSnapshot(conflicts, Map.copyOf(extras));
        }, class_156.method_18349()).whenCompleteAsync((snapshot, error) -> {
            if (gen != generation) return; // a newer scan replaced this one
            // Only the newest scan clears the flag, so it stays true while any replacement scan is
            // still running.
            scanning = false;

            if (error != null) {
                TextureMixer.LOGGER.error("Resource pack scan failed", error);
                Notifier.warn(class_2561.method_43471("texturemixer.toast.scan_failed"));
                // Clear the signature so the next reload scans again, even with unchanged packs.
                resultSignature = null;
            } else {
                result = snapshot;
                resultSignature = signature;
                resultVersion++;
                // Errors here are only logged, so the stored result and signature stay in place
                // even if regeneration fails.
                try {
                    Applier.afterScan(snapshot);
                } catch (RuntimeException regenError) {
                    TextureMixer.LOGGER.error("Could not update the generated pack after scanning", regenError);
                }
            }
        }, mc);
    }

    /** Ids of the enabled packs, with the modification time of packs from the resource pack folder. */
    private static String packSignature() {
        class_310 mc = class_310.method_1551();
        StringBuilder sb = new StringBuilder();
        for (class_3288 pack : mc.method_1520().method_14444()) {
            String id = pack.method_14463();
            // Regenerating the generated pack must not change the signature, or it could trigger
            // another scan.
            if (GeneratedPack.isOurs(id)) continue;
            sb.append(id);
            // Folder packs also get a modification time, so editing one forces a rescan even when
            // the pack list is unchanged.
            if (id.startsWith("file/")) {
                Path root = mc.method_1479().resolve(id.substring("file/".length()));
                sb.append('@').append(lastModified(root));
            }
            // The separator keeps adjacent ids from running together.
            sb.append('|');
        }
        return sb.toString();
    }

    private static long lastModified(Path path) {
        try {
            long mtime = Files.getLastModifiedTime(path).toMillis();
            Path mcmeta = path.resolve("pack.mcmeta");
            // Also uses pack.mcmeta's time for directories, because a directory's own time does
            // not change when a file inside it is edited.
            if (Files.isDirectory(path) && Files.exists(mcmeta)) {
                mtime = Math.max(mtime, Files.getLastModifiedTime(mcmeta).toMillis());
            }
            return mtime;
        } catch (Exception e) {
            // A missing or unreadable pack gets -1, so it gets a new signature once it becomes
            // readable.
            return -1L;
        }
    }
}
