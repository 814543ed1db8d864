/*
 * Fixed set of tabs that conflicting objects are sorted into; each id starts object keys and forms
 * the tab title key "texturemixer.tab." plus id.
 */
package com.mg37.texturemixer.conflict;

import net.minecraft.class_2561;

public enum Category {
    MOBS("mobs"),
    BLOCKS("blocks"),
    ITEMS("items"),
    GUI("gui"),
    SOUNDS("sounds"),
    PARTICLES("particles"),
    OTHER("other");

    private final String id;

    Category(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public class_2561 title() {
        return class_2561.method_43471("texturemixer.tab." + id);
    }
}
