package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.scan.ScanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.jetbrains.annotations.Nullable;

/**
 * "All" meta-tab, a thin concatenation of every real tab. Keys are
 * {@code tabIndex + FENCE + innerKey}; all behaviour delegates to the owning tab.
 */
final class AllTab implements PickerTab {

    /** Separator between the owning tab index and the inner key; a control character no inner key can contain. */
    private static final char FENCE = '\u0001';

    private final List<PickerTab> tabs;
    /** Composite keys, cached lazily. */
    private @Nullable List<String> keys;
    /** "Which tab's preview is showing": the one behind the latest renderPreview. */
    private @Nullable PickerTab previewOwner;

    AllTab(List<PickerTab> tabs) {
        this.tabs = tabs;
    }

    PickerTab owner(String key) {
        return tabs.get(Integer.parseInt(key.substring(0, key.indexOf(FENCE))));
    }

    String inner(String key) {
        return key.substring(key.indexOf(FENCE) + 1);
    }

    @Override
    public class_2561 title() {
        return class_2561.method_43471("texturemixer.tab.all");
    }

    @Override
    public void refresh(@Nullable ScanManager.ScanSnapshot snapshot) {
        keys = null; // objects may have moved between lanes after a reload
        byObject = null;
        previewOwner = null;
    }

    @Override
    public List<String> keys() {
        if (keys == null) {
            List<String> all = new ArrayList<>();
            for (int i = 0; i < tabs.size(); i++) {
                for (String key : tabs.get(i).keys()) all.add(i + String.valueOf(FENCE) + key);
            }
            keys = List.copyOf(all);
        }

        return keys;
    }

    @Override
    public boolean matches(String key, String query) { return owner(key).matches(inner(key), query); }

    @Override
    public boolean hasConflictFilter() { return true; }
    @Override
    public boolean isConflict(String key) {
        PickerTab owner = owner(key);
        return !owner.hasConflictFilter() || owner.isConflict(inner(key));
    }

    @Override
    public String label(String key) { return owner(key).label(inner(key)); }
    @Override
    public class_1799 icon(String key) { return owner(key).icon(inner(key)); }

    @Override
    public Group group(String key) {
        int index = Integer.parseInt(key.substring(0, key.indexOf(FENCE)));
        return new Group(index, tabs.get(index).title());
    }

    @Override
    public String status(String key) { return owner(key).status(inner(key)); }
    @Override
    public int statusColor(String key) { return owner(key).statusColor(inner(key)); }
    @Override
    public boolean modified(String key) { return owner(key).modified(inner(key)); }
    @Override
    public boolean hasPick(String key) { return owner(key).hasPick(inner(key)); }

    @Override
    public int optionCount(String key) { return owner(key).optionCount(inner(key)); }
    @Override
    public int chosenIndex(String key) { return owner(key).chosenIndex(inner(key)); }
    @Override
    public int defaultIndex(String key) { return owner(key).defaultIndex(inner(key)); }
    @Override
    public class_2561 selectorLabel(String key) { return owner(key).selectorLabel(inner(key)); }
    @Override
    public @Nullable String optionPack(String key, int index) { return owner(key).optionPack(inner(key), index); }

    @Override
    public @Nullable String shownPack(String key) { return owner(key).shownPack(inner(key)); }
    @Override
    public String packTitle(String packId) {
        for (PickerTab tab : tabs) {
            String title = tab.packTitle(packId);
            if (!title.equals(packId)) return title; // first tab that knows the pack names it
        }

        return packId;
    }

    @Override
    public boolean locked(String key) { return owner(key).locked(inner(key)); }

    @Override
    public void choose(String key, int index) { owner(key).choose(inner(key), index); }
    @Override
    public void reset(String key) { owner(key).reset(inner(key)); }

    @Override
    public class_2561 resetLabel() {
        // The Reset button is shared across tabs, so it takes the first tab's wording.
        return tabs.isEmpty() ? class_2561.method_43473() : tabs.get(0).resetLabel();
    }

    @Override
    public int lookCount(String key) { return owner(key).lookCount(inner(key)); }
    @Override
    public int lookChosen(String key) { return owner(key).lookChosen(inner(key)); }
    @Override
    public int lookShown(String key) { return owner(key).lookShown(inner(key)); }
    @Override
    public class_2561 lookLabel(String key) { return owner(key).lookLabel(inner(key)); }
    @Override
    public void lookChoose(String key, int index) { owner(key).lookChoose(inner(key), index); }
    @Override
    public int lookNumber(String key, int index) { return owner(key).lookNumber(inner(key), index); }

    private @Nullable Map<String, String> byObject;

    @Nullable String keyOf(String object) {
        if (byObject == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : keys()) map.putIfAbsent(inner(key), key);
            byObject = map;
        }

        return byObject.get(object);
    }

    @Override
    public boolean supportsSplit(String key) { return owner(key).supportsSplit(inner(key)); }
    @Override
    public boolean isSplit(String key) { return owner(key).isSplit(inner(key)); }
    @Override
    public void setSplit(String key, boolean split) { owner(key).setSplit(inner(key), split); }
    @Override
    public int splitChosenIndex(String key) { return owner(key).splitChosenIndex(inner(key)); }
    @Override
    public void splitChoose(String key, int index) { owner(key).splitChoose(inner(key), index); }
    @Override
    public @Nullable String splitPack(String key) { return owner(key).splitPack(inner(key)); }
    @Override
    public class_2561 splitLabel(String key) { return owner(key).splitLabel(inner(key)); }

    @Override
    public void renderSplitPreview(class_332 graphics, String key, Box box, int mouseX, int mouseY) {
        owner(key).renderSplitPreview(graphics, inner(key), box, mouseX, mouseY);
    }

    @Override
    public SplitTexts splitTexts(String key) { return owner(key).splitTexts(inner(key)); }

    @Override
    public boolean supportsSplit(String key, int which) { return owner(key).supportsSplit(inner(key), which); }
    @Override
    public boolean isSplit(String key, int which) { return owner(key).isSplit(inner(key), which); }
    @Override
    public void setSplit(String key, int which, boolean split) { owner(key).setSplit(inner(key), which, split); }
    @Override
    public int splitOptionCount(String key, int which) { return owner(key).splitOptionCount(inner(key), which); }
    @Override
    public int splitChosenIndex(String key, int which) { return owner(key).splitChosenIndex(inner(key), which); }
    @Override
    public void splitChoose(String key, int which, int index) { owner(key).splitChoose(inner(key), which, index); }
    @Override
    public @Nullable String splitPack(String key, int which) { return owner(key).splitPack(inner(key), which); }
    @Override
    public class_2561 splitLabel(String key, int which) { return owner(key).splitLabel(inner(key), which); }
    @Override
    public SplitTexts splitTexts(String key, int which) { return owner(key).splitTexts(inner(key), which); }

    @Override
    public List<class_2561> details(String key) { return owner(key).details(inner(key)); }

    @Override
    public void renderPreview(class_332 graphics, String key, Box box, int mouseX, int mouseY) {
        previewOwner = owner(key);
        previewOwner.renderPreview(graphics, inner(key), box, mouseX, mouseY);
    }

    @Override
    public boolean draggable() { return previewOwner != null && previewOwner.draggable(); }

    @Override
    public void drag(double deltaX, double deltaY) {
        if (previewOwner != null) previewOwner.drag(deltaX, deltaY);
    }

    @Override
    public class_2561 emptyMessage(boolean filtered) {
        return class_2561.method_43471(filtered ? "texturemixer.empty_filtered" : "texturemixer.conflict.empty");
    }

    @Override
    public boolean previewClick(double x, double y) {
        return previewOwner != null && previewOwner.previewClick(x, y);
    }

    @Override
    public @Nullable class_2561 previewAction(String key) { return owner(key).previewAction(inner(key)); }

    @Override
    public void runPreviewAction(String key) { owner(key).runPreviewAction(inner(key)); }
}
