package com.mg37.texturemixer;

import com.mg37.texturemixer.config.TextureMixerConfig;
import com.mg37.texturemixer.conflict.ConflictScanner;
import com.mg37.texturemixer.conflict.GuiSplitBuilder;
import com.mg37.texturemixer.scan.ScanManager;
import com.mg37.texturemixer.util.Ids;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1275;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Picks per-instance chest textures for naming rules: chests whose custom
 * name matches a rule take that rule's pack copy instead of the normal pick.
 */
public final class NamedChests {
    /** Server block-entity name cache, refreshed at most once per REFRESH_MS. */
    private static final Map<class_2338, Entry> SERVER_NAMES = new ConcurrentHashMap<>();
    /**
     * 2000 ms, so each position is re-queried on the server at most every 2 seconds.
     */
    private static final long REFRESH_MS = 2000;
    private static @Nullable class_1937 seenLevel;

    private NamedChests() {}

    /**
     * The per-instance texture for a chest at {@code pos}, or null to fall
     * through to the normal type picks. {@code state} may be passed along; it is
     * fetched from the world when null.
     */
    public static @Nullable class_2960 texture(class_2960 vanilla, class_2338 pos,
                                               @Nullable class_2680 state) {
        List<TextureMixerConfig.NameRule> rules = TextureMixerConfig.get().names;
        // With no rules, the world lookup is skipped.
        if (rules.isEmpty()) return null;
        if (state == null) {
            class_1937 level = class_310.method_1551().field_1687;
            if (level == null) return null;
            state = level.method_8320(pos);
        }
        // Rules match on this exact "blocks|" plus block id string.
        String object = "blocks|" + class_7923.field_41175.method_10221(state.method_26204());
        TextureMixerConfig.NameRule rule = null;
        String name = null;
        for (TextureMixerConfig.NameRule r : rules) {
            if (!object.equals(r.object)) continue;
            // The name is fetched lazily and at most once, and only when some rule targets this
            // block.
            if (name == null && (name = nameAt(pos)) == null) return null; // no name: no rule can match
            // The first rule whose name matches wins. Matching trims both sides and ignores case.
            if (r.name.trim().equalsIgnoreCase(name.trim())) { rule = r; break; }
        }
        if (rule == null) return null;

        // Keeps only the last path segment: "a/b/c" gives "c". A path with no '/' is kept whole.
        String stem = vanilla.method_12832().substring(vanilla.method_12832().lastIndexOf('/') + 1);
        ScanManager.ScanSnapshot snapshot = ScanManager.result();
        ConflictScanner.ConflictObject row = snapshot == null ? null : snapshot.conflicts().get(object);
        class_2960 own = Ids.of("minecraft", "textures/entity/chest/" + stem + ".png");
        // The copy is used only if the rule's pack actually ships this chest texture. Otherwise
        // null falls through to the normal picks.
        return row != null && row.files(rule.pack).contains(own)
                ? Ids.of("minecraft", "entity/chest/" + copyName(rule.pack, stem))
                : null;
    }

    /** The stem a pack's naming-rule copy lives under. */
    public static String copyName(String pack, String stem) {
        // With tag "x" and stem "normal", this gives "tm_x_normal".
        return "tm_" + GuiSplitBuilder.packTag(pack) + "_" + stem;
    }

    private record Entry(@Nullable String name, long time) {}

    private static @Nullable String nameAt(class_2338 pos) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return null;
        if (mc.field_1687 != seenLevel) { // changing worlds invalidates every cached position
            seenLevel = mc.field_1687;
            SERVER_NAMES.clear();
        }
        class_2586 be = mc.field_1687.method_8321(pos);
        // A name on the client block entity is used directly; the server cache is only the
        // fallback.
        if (be instanceof class_1275 nameable && nameable.method_16914() && nameable.method_5797() != null)
            return nameable.method_5797().getString();
        // Integrated server: read the server block entity, memoized per position,
        // asked at most once per REFRESH_MS in the background.
        MinecraftServer server = mc.method_1576();
        // With no integrated server there is nothing more to ask, so the result is null.
        if (server == null) return null;
        long now = System.currentTimeMillis();
        Entry entry = SERVER_NAMES.get(pos);
        if (entry == null || now - entry.time() > REFRESH_MS) {
            class_2338 key = pos.method_10062();
            class_5321<class_1937> dim = mc.field_1687.method_27983();
            // The entry is stamped before the server replies, keeping the old name. Calls within
            // REFRESH_MS therefore queue no second request.
            SERVER_NAMES.put(key, new Entry(entry == null ? null : entry.name(), now));
            // Runs on the server thread, so the server level is read only there.
            server.execute(() -> {
                class_3218 level = server.method_3847(dim);
                class_2586 sbe = level == null ? null : level.method_8321(key);
                String result = sbe instanceof class_1275 nameable && nameable.method_16914() && nameable.method_5797() != null
                        ? nameable.method_5797().getString() : null;
                SERVER_NAMES.put(key, new Entry(result, System.currentTimeMillis()));
            });
        }
        // Returns the cached name. The first call for a position returns null until the server's
        // answer lands.
        return entry == null ? null : entry.name();
    }
}
