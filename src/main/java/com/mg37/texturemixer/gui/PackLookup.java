package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.compat.Packs;
import com.mg37.texturemixer.compat.Resources;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3262;

import org.jetbrains.annotations.Nullable;

/**
 * Reads raw files for a tab's source selection: the chosen pack's file when that pack has it, else the normal pack order. Shared by the previews and
 * animation lookups.
 */
public final class PackLookup {
    /** The chosen pack, or null to read from the normal pack order. */
    @Nullable
    private final class_3262 pack;

    private PackLookup(@Nullable class_3262 pack) {
        this.pack = pack;
    }

    /** Looks up the pack by id among the loaded packs; null or an unknown id reads from the normal pack order. */
    public static PackLookup of(@Nullable String packId) {
        if (packId == null) {
            return new PackLookup(null);
        }
        // The first loaded pack whose id matches wins. An unknown id leaves the pack null, so
        // reads use the normal pack order.
        var pack = class_310.method_1551().method_1478().method_29213()
        .filter(candidate -> Packs.id(candidate).equals(packId)).findFirst().orElse(null);
        return new PackLookup(pack);
    }

    /** True when the chosen pack provides the file itself rather than a fallback. */
    public boolean inPack(class_2960 file) {
        // Always false without a chosen pack, so a lookup built from a null or unknown id never
        // reports its own file.
        return pack != null && Packs.resource(pack, file) != null;
    }

    /** The id of the pack providing {@code file} under this lookup, or null when it is a fallback. */
    @Nullable
    String sourceFor(class_2960 file) {
        // Null here means the bytes from read come from the normal pack order, not from the chosen
        // pack.
        return inPack(file) ? Packs.id(pack) : null;
    }

    /** The bytes of {@code file} from the chosen pack, else the normal pack order, or null when neither has it. */
    public byte @Nullable [] read(class_2960 file) {
        // A corrupt or truncated entry must not crash the caller; an unreadable file is simply absent.
        try {
            if (pack != null) {
                var supplier = Packs.resource(pack, file);
                // A chosen pack that lacks the file falls through to the normal pack order rather
                // than returning null.
                if (supplier != null) {
                    try (var stream = supplier.get()) {
                        return stream.readAllBytes();
                    }
                }
            }
            var resource = Resources.get(class_310.method_1551().method_1478(), file);
            if (resource.isEmpty()) {
                return null;
            }
            try (var stream = resource.get().method_14482()) {
                return stream.readAllBytes();
            }
        } catch (Exception e) {
            // Read failures from either source end up here, so callers cannot tell a broken file
            // from a missing one.
            return null;
        }
    }
}
