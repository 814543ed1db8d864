package com.mg37.texturemixer.util;

import com.mg37.texturemixer.compat.Resources;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

/**
 * Reads a PNG's dimensions from its IHDR chunk — the first 24 bytes of the file — without
 * decoding pixels. Results are cached per texture.
 */
public final class PngInfo {
    private static final Map<class_2960, int[]> CACHE = new HashMap<>();
    private static final int[] FALLBACK = {64, 64};

    private PngInfo() {}

    /** {width, height} of the texture. Missing or unreadable files report 64x64. */
    public static int[] size(class_2960 texture) {
        // Fallback results are cached too. A texture missing now reports 64x64 until clear is
        // called. Returned arrays are shared and should be treated as read-only.
        return CACHE.computeIfAbsent(texture, PngInfo::read);
    }

    /** Forgets cached sizes. */
    public static void clear() {
        CACHE.clear();
    }

    private static int[] read(class_2960 texture) {
        Optional<class_3298> resource = Resources.get(
                class_310.method_1551().method_1478(), texture);
        if (resource.isEmpty()) return FALLBACK;
        try (InputStream stream = resource.get().method_14482();
             DataInputStream in = new DataInputStream(stream)) {
            // Only the chunk type is checked. The eight signature bytes are read but not compared.
            byte[] header = new byte[16];
            in.readFully(header); // 8-byte signature, 4-byte chunk length, 4-byte chunk type
            if (header[12] != 'I' || header[13] != 'H' || header[14] != 'D' || header[15] != 'R') {
                return FALLBACK; // not a PNG we can read the size from
            }
            // DataInputStream reads big-endian, which matches PNG's byte order. Width and height
            // are the next eight bytes after the type.
            int width = in.readInt();
            int height = in.readInt();
            // readInt is signed, so sizes of 2^31 or more read as negative and fall back, as does
            // zero.
            return width > 0 && height > 0 ? new int[]{width, height} : FALLBACK;
        } catch (Exception e) {
            return FALLBACK;
        }
    }
}
