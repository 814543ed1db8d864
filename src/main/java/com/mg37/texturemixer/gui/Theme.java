package com.mg37.texturemixer.gui;

import java.util.function.UnaryOperator;

import net.minecraft.class_2583;
import net.minecraft.class_332;

/** The house colours and the outline drawn around panes and previews. */
final class Theme {
    static final int PANE = 0x99000000;
    static final int EDGE = 0xFF555555;
    static final int SECONDARY = 0xFFA8A8A8;
    static final int DIM = 0xFF6F6F6F;
    static final int YELLOW = 0xFFFFFF55;
    static final int WARNING = 0xFFFF7755;

    private Theme() {
    }

    /** A style operator for {@code MutableText.styled}; text colours carry no alpha, so it is dropped. */
    static UnaryOperator<class_2583> color(int argb) {
        return style -> style.method_36139(argb & 0xFFFFFF);
    }

    /** A 1-pixel ring on the box's outermost pixels, so content inset by one pixel never covers it. */
    static void outline(class_332 graphics, int x, int y, int width, int height, int argb) {
        graphics.method_25294(x, y, x + width, y + 1, argb);
        graphics.method_25294(x, y + height - 1, x + width, y + height, argb);
        graphics.method_25294(x, y + 1, x + 1, y + height - 1, argb);
        graphics.method_25294(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }
}
