package com.mg37.texturemixer.gui;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/** Flat texture previews: one frame of a texture, fitted into a pane. */
final class FlatPreview {
    /** Space kept between the pane's edge and the texture. */
    private static final int MARGIN = 8;

    private FlatPreview() {
    }

    /**
     * The {x, y, width, height} screen rectangle of a width by height image fitted into the canvas
     * and centred, with its aspect kept.
     */
    static int[] area(int width, int height, PickerTab.Box canvas) {
        float scale = Math.min((canvas.width() - 2.0F * MARGIN) / Math.max(1, width),
                (canvas.height() - 2.0F * MARGIN) / Math.max(1, height));
        // Whole-number scales keep every texel the same size; below 1 the image must shrink
        // anyway.
        if (scale >= 1.0F) scale = (float) Math.floor(scale);
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        return new int[] {canvas.x() + (canvas.width() - w) / 2, canvas.y() + (canvas.height() - h) / 2, w, h};
    }

    /**
     * Draws frame {@code frame} of a texture whose full size is width by height into the area,
     * over whatever is already there.
     */
    static void drawIn(class_332 graphics, class_2960 texture, int width, int height, int frame, int[] area) {
        int frameHeight = frameHeight(width, height);
        // A frame past the end wraps, so a stale frame index never reads below the image.
        int row = Math.floorMod(frame, Math.max(1, height / frameHeight)) * frameHeight;
        graphics.method_25293(class_1921::method_62277, texture, area[0], area[1], 0.0F, row,
                area[2], area[3], width, frameHeight, width, height);
    }

    /** The full pane: background, the frame fitted inside, and the outline. */
    static void draw(class_332 graphics, class_2960 texture, int width, int height, int frame, PickerTab.Box canvas) {
        graphics.method_25294(canvas.x(), canvas.y(), canvas.x() + canvas.width(), canvas.y() + canvas.height(), Theme.PANE);
        drawIn(graphics, texture, width, height, frame, area(width, frameHeight(width, height), canvas));
        Theme.outline(graphics, canvas.x(), canvas.y(), canvas.width(), canvas.height(), Theme.EDGE);
    }

    /** As PackPreviewTextures.Preview#frameHeight: square frames stacked vertically, else the whole image. */
    private static int frameHeight(int width, int height) {
        return height > width && width > 0 && height % width == 0 ? width : Math.max(1, height);
    }
}
