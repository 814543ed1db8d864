package com.mg37.texturemixer.gui;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/** GUI sprite drawing shared by the screen and the previews. */
final class Draw {
    private Draw() {
    }

    /** Draws a GUI atlas sprite (e.g. {@code minecraft:widget/button}) stretched or nine-sliced to the box. */
    static void sprite(class_332 graphics, class_2960 sprite, int x, int y, int width, int height) {
        graphics.method_52706(class_1921::method_62277, sprite, x, y, width, height);
    }
}
