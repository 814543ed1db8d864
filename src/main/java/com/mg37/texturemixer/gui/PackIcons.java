package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.Packs;
import com.mg37.texturemixer.util.Ids;
import com.mg37.texturemixer.util.Images;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_327;
import net.minecraft.class_3288;
import net.minecraft.class_5481;
import net.minecraft.class_7367;

/**
 * The icons that packs bring along with them.
 *
 * <p>Each icon is read from the pack's {@code pack.png}, shrunk to at most 64x64 and cached per
 * pack id. Packs without a readable icon get the game's unknown pack texture.
 */
final class PackIcons {
  private static final class_2960 UNKNOWN =
      Ids.of("minecraft", "textures/misc/unknown_pack.png");
  private static final int MAX_SIZE = 64;

  /**
   * Failed loads are cached as UNKNOWN too, so an unreadable pack is not read again until clear.
   */
  private static final Map<String, class_2960> ICONS = new HashMap<>();
  /**
   * The counter is never reset, so texture ids stay unique across clear.
   */
  private static int counter;

  private PackIcons() {}

  static class_2960 icon(String packId) {
    return ICONS.computeIfAbsent(packId, PackIcons::load);
  }

  /** The place where one pack is described: its name and its description below. */
  static List<class_5481> tooltip(class_327 font, String packId, String title) {
    List<class_5481> lines = new ArrayList<>();
    lines.add(
        class_2561.method_43470(title)
            .method_27694(Theme.color(Theme.YELLOW))
            .method_30937());

    class_3288 pack = class_310.method_1551().method_1520().method_14449(packId);
    if (pack != null) {
      lines.addAll(font.method_1728(pack.method_14459(), 200));
    }
    return lines;
  }

  /** Releases all loaded icon textures and empties the cache. */
  static void clear() {
    class_310 minecraft = class_310.method_1551();
    for (class_2960 id : ICONS.values()) {
      // UNKNOWN is the game's own texture and was not registered here, so it must not be released.
      if (!id.equals(UNKNOWN)) minecraft.method_1531().method_4615(id);
    }
    ICONS.clear();
  }

  private static class_2960 load(String packId) {
    class_310 minecraft = class_310.method_1551();
    class_3262 pack =
        minecraft.method_1478()
            .method_29213()
            .filter(p -> Packs.id(p).equals(packId))
            .findFirst()
            .orElse(null);
    class_7367<InputStream> stream = pack == null ? null : Packs.root(pack, "pack.png");
    // The stream is null when no loaded pack has this id or the pack has no pack.png.
    if (stream == null) return UNKNOWN;

    try (InputStream in = stream.get()) {
      class_1011 icon = shrink(class_1011.method_4309(in));
      class_2960 id = TextureMixer.id("pack_icon/" + counter++);
      minecraft.method_1531().method_4616(id, Images.texture(() -> "Texture Mixer pack icon " + packId, icon));
      return id;
    } catch (Exception ex) {
      TextureMixer.LOGGER.debug("Could not read the icon of pack {}", packId, ex);
      return UNKNOWN;
    }
  }

  /**
   * Scales images larger than 64x64 down by averaging each cell, weighting colours by alpha so that
   * transparent pixels do not darken the result. The source is closed when a new image is made.
   */
  private static class_1011 shrink(class_1011 source) {
    int width = source.method_4307();
    int height = source.method_4323();
    if (width <= MAX_SIZE && height <= MAX_SIZE) return source;

    class_1011 result = new class_1011(MAX_SIZE, MAX_SIZE, true);
    for (int ty = 0; ty < MAX_SIZE; ty++) {
      int y0 = ty * height / MAX_SIZE;
      // With Math.max every cell covers at least one pixel. For a width of 100, column 0 reads x 0
      // and column 1 reads x 1 to 2. A side shorter than 64 repeats its pixels.
      int y1 = Math.max(y0 + 1, (ty + 1) * height / MAX_SIZE);
      for (int tx = 0; tx < MAX_SIZE; tx++) {
        int x0 = tx * width / MAX_SIZE;
        int x1 = Math.max(x0 + 1, (tx + 1) * width / MAX_SIZE);

        // The sums are long because a cell of a large image can exceed what an int holds.
        long alpha = 0, red = 0, green = 0, blue = 0;
        int count = 0;
        for (int y = y0; y < y1; y++) {
          for (int x = x0; x < x1; x++) {
            int color = Images.argb(source, x, y);
            int a = color >>> 24;
            alpha += a;
            red += (color >> 16 & 0xFF) * a;
            green += (color >> 8 & 0xFF) * a;
            blue += (color & 0xFF) * a;
            count++;
          }
        }
        // Colour is divided by the alpha sum and alpha by the pixel count. For one opaque red
        // pixel and one transparent pixel, red stays 255 and alpha becomes 127. A cell with no
        // alpha becomes fully transparent.
        int argb =
            alpha == 0
                ? 0
                : (int) (alpha / count) << 24
                    | (int) (red / alpha) << 16
                    | (int) (green / alpha) << 8
                    | (int) (blue / alpha);
        Images.setArgb(result, tx, ty, argb);
      }
    }
    source.close();
    return result;
  }
}
