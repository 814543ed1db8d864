package com.mg37.texturemixer.gui;

import com.google.gson.JsonParseException;
import com.mg37.texturemixer.Applier;
import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.api.TextureMixerApi;
import com.mg37.texturemixer.config.SettingsTransfer;
import com.mg37.texturemixer.config.TextureMixerConfig;
import com.mg37.texturemixer.conflict.Category;
import com.mg37.texturemixer.preview.PreviewLevel;
import com.mg37.texturemixer.preview.PreviewRenderers;
import com.mg37.texturemixer.preview.SoundPreview;
import com.mg37.texturemixer.scan.ScanManager;
import com.mg37.texturemixer.util.Ids;
import com.mg37.texturemixer.util.Notifier;
import com.mg37.texturemixer.util.PngInfo;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.UnaryOperator;

import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The mixer: the tab bar and row list on the left, the selected row's picker, preview and details on
 * the right, settings transfer and Save/Cancel at the bottom.
 *
 * <p>Every control sits at a fixed offset from the top-left corner (the bottom bar from the bottom
 * edge), so a control stays where it is whatever the window. All state is kept in fields set up in
 * the constructor, because a resource reload re-inits an open screen; {@link #method_25426} only
 * places the author head.
 */
public final class TextureMixerScreen extends class_437 {
    private static final int TAB_W = 66, TAB_Y = 4, BAR_Y = 22, BUTTON_H = 13;
    private static final int LIST_X = 6, LIST_Y = 40, LIST_W = 240, ROW = 16;
    /** The right pane starts here. */
    private static final int RX = LIST_X + LIST_W + 8;
    private static final int SEL_X = RX + 16, SEL_W = 150, RESET_X = SEL_X + SEL_W + 4, RESET_W = 60;
    private static final int SELECT_Y = 56, ACTION_Y = 72, ACTION_W = 96, SPLIT_Y = 88, PREVIEW_Y = 124;
    private static final int SEARCH_W = 150, FILTER_W = 100, BOTTOM_W = 106, NAME_MAX = 50;
    private static final int NONE = 0, SEARCH = 1, NAME = 2;

    /** A control drawn as a small button; the action gets +1 for a left click and -1 for a right click. */
    private record Button(PickerTab.Box box, class_2561 label, boolean on, IntConsumer action) {
    }

    /** A line of the list: an object row, or a group heading when key is null. */
    private record Row(@Nullable String key, @Nullable class_2561 heading) {
    }

    private final @Nullable class_437 parent;
    private final PendingChanges pending = new PendingChanges(TextureMixerConfig.get());
    private final List<PickerTab> categoryTabs = new ArrayList<>();
    private final AllTab all;
    private final NamesTab names;
    /** The tab bar: All, the categories, Names. */
    private final List<PickerTab> tabs = new ArrayList<>();
    /** One selected key per tab, so switching back finds the same row. */
    private final Map<PickerTab, String> selection = new HashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private final AuthorHead head = new AuthorHead();
    private PickerTab tab;
    private String search = "";
    private boolean conflictOnly;
    /** Typing goes to the search until something else is clicked, as with the game's initial focus. */
    private int focus = SEARCH;
    private int scroll;
    private int seenVersion;
    private boolean tabsReady;
    private boolean dragging;
    /** The last export or import outcome, shown in the bar. */
    private @Nullable class_2561 note;

    public TextureMixerScreen(@Nullable class_437 parent) {
        super(class_2561.method_43471("texturemixer.name"));
        this.parent = parent;
        for (Category category : Category.values()) {
            TextureMixerApi.TabFactory factory = TextureMixerApi.tab(category);
            this.categoryTabs.add(factory != null ? factory.create(this.pending) : new ConflictTab(category, this.pending));
        }
        // All sees only the category tabs: its group order is their index, and Names finds objects through it.
        this.all = new AllTab(this.categoryTabs);
        this.names = new NamesTab(this.pending, this.all);
        this.tabs.add(this.all);
        this.tabs.addAll(this.categoryTabs);
        this.tabs.add(this.names);
        this.tab = this.all;
        // The preview registries load in the background while the player browses.
        PreviewLevel.prepare();
        refreshAll();
    }

    @Override
    protected void method_25426() {
        // 29 px gives the head scale 2; it sits between the import buttons and Save, its credit just above the edge.
        this.head.setBounds((LIST_X + 3 * (BOTTOM_W + 4) + this.field_22789 - 2 * BOTTOM_W - 10) / 2 - 16, this.field_22790 - 37, 29);
    }

    @Override
    public void method_25393() {
        // Creative tabs become ready once the preview level exists; the Blocks/Items split and groups need them.
        if (ScanManager.resultVersion() != this.seenVersion || !this.tabsReady && ListIcons.creativeTabsReady()) {
            refreshAll();
        }
        SoundPreview.tick();
    }

    /** Feeds the latest scan to every tab, category tabs first since All and Names read through them. */
    private void refreshAll() {
        ScanManager.ScanSnapshot snapshot = ScanManager.result();
        this.seenVersion = ScanManager.resultVersion();
        this.tabsReady = ListIcons.creativeTabsReady();
        for (PickerTab t : this.categoryTabs) t.refresh(snapshot);
        this.all.refresh(snapshot);
        this.names.refresh(snapshot);
        rebuild();
    }

    /** Re-reads the current tab's keys through the search and filter, sorted into their groups. */
    private void rebuild() {
        PickerTab t = this.tab;
        String query = Labels.searchKey(this.search.strip());
        boolean filter = this.conflictOnly && t.hasConflictFilter();
        List<String> shown = new ArrayList<>();
        Map<String, PickerTab.Group> groups = new HashMap<>();
        for (String key : t.keys()) {
            if ((query.isEmpty() || t.matches(key, query)) && (!filter || t.isConflict(key))) {
                shown.add(key);
                PickerTab.Group group = t.group(key);
                if (group != null) groups.put(key, group);
            }
        }
        // The sort is stable, so the tab's own order holds inside a group; rows without a group come first.
        shown.sort(Comparator.comparingInt(key -> groups.containsKey(key) ? groups.get(key).order() : Integer.MIN_VALUE));
        this.rows.clear();
        PickerTab.Group last = null;
        for (String key : shown) {
            PickerTab.Group group = groups.get(key);
            if (group != null && (last == null || last.order() != group.order())) this.rows.add(new Row(null, group.title()));
            last = group;
            this.rows.add(new Row(key, null));
        }
        // A selection that is gone (a rescan, a deleted name rule) falls to the first row, so a split
        // toggle never reaches a key the tab no longer has.
        if (!shown.contains(this.selection.get(t))) {
            if (shown.isEmpty()) this.selection.remove(t);
            else this.selection.put(t, shown.get(0));
        }
        this.scroll = Math.max(0, Math.min(this.scroll, this.rows.size() - visibleRows()));
    }

    private void show(PickerTab target) {
        this.tab = target;
        this.scroll = 0;
        this.focus = NONE;
        rebuild();
    }

    private @Nullable String selected() {
        return this.selection.get(this.tab);
    }

    private int bottom() {
        return this.field_22790 - 40;
    }

    private int visibleRows() {
        return (bottom() - LIST_Y - 2) / ROW;
    }

    private PickerTab.Box listBox() {
        return new PickerTab.Box(LIST_X, LIST_Y, LIST_W, bottom() - LIST_Y);
    }

    private PickerTab.Box previewBox() {
        return new PickerTab.Box(RX, PREVIEW_Y, this.field_22789 - RX - 6, Math.max(48, (bottom() - PREVIEW_Y) * 3 / 5));
    }

    private static PickerTab.Box box(int x, int y, int width) {
        return new PickerTab.Box(x, y, width, BUTTON_H);
    }

    /** The controls for the current state; rendering and clicks both go through this one list. */
    private List<Button> buttons() {
        List<Button> list = new ArrayList<>();
        for (int i = 0; i < this.tabs.size(); i++) {
            PickerTab target = this.tabs.get(i);
            list.add(new Button(box(LIST_X + i * (TAB_W + 2), TAB_Y, TAB_W), target.title(), target == this.tab, step -> show(target)));
        }
        if (this.tab.hasConflictFilter()) {
            list.add(new Button(box(LIST_X + SEARCH_W + 4, BAR_Y, FILTER_W), class_2561.method_43471("texturemixer.filter.conflicts"),
                    this.conflictOnly, step -> this.conflictOnly = !this.conflictOnly));
        }
        PickerTab t = this.tab;
        String key = selected();
        if (key != null) {
            list.add(new Button(box(SEL_X, SELECT_Y, SEL_W), t.selectorLabel(key), false, step -> cycle(t, key, step)));
            if (t.hasPick(key) && !t.locked(key)) {
                list.add(new Button(box(RESET_X, SELECT_Y, RESET_W), t.resetLabel(), false, step -> t.reset(key)));
            }
            // The name field takes the first slot of the action line on Names.
            int x = t == this.names ? RX + SEL_W + 4 : RX;
            String namePack = namePack(key);
            if (namePack != null) {
                list.add(new Button(box(x, ACTION_Y, ACTION_W), class_2561.method_43471("texturemixer.names.add"), false, step -> addName(key, namePack)));
                x += ACTION_W + 4;
            }
            class_2561 action = t.previewAction(key);
            if (action != null) {
                list.add(new Button(box(x, ACTION_Y, ACTION_W), action, false, step -> t.runPreviewAction(key)));
                x += ACTION_W + 4;
            }
            if (t.lookCount(key) > 0) {
                list.add(new Button(box(x, ACTION_Y, ACTION_W), t.lookLabel(key), t.lookChosen(key) >= 0, step -> cycleLook(t, key, step)));
                x += ACTION_W + 4;
            }
            for (int which = 0; which < PickerTab.MAX_SPLITS; which++) {
                if (!t.supportsSplit(key, which)) continue;
                int side = which;
                boolean split = t.isSplit(key, side);
                list.add(new Button(box(x, ACTION_Y, ACTION_W), class_2561.method_43471(t.splitTexts(key, side).toggle()), split,
                        step -> t.setSplit(key, side, !split)));
                x += ACTION_W + 4;
                if (split) {
                    list.add(new Button(box(SEL_X, SPLIT_Y + side * 16, SEL_W), t.splitLabel(key, side), false, step -> cycleSplit(t, key, side, step)));
                }
            }
        }
        int y = this.field_22790 - 18;
        list.add(new Button(box(LIST_X, y, BOTTOM_W), class_2561.method_43471("texturemixer.export"), false, step -> export()));
        list.add(new Button(box(LIST_X + BOTTOM_W + 4, y, BOTTOM_W), class_2561.method_43471("texturemixer.import.file"), false, step -> importFile()));
        list.add(new Button(box(LIST_X + 2 * (BOTTOM_W + 4), y, BOTTOM_W), class_2561.method_43471("texturemixer.import.clipboard"), false,
                step -> importJson(SettingsTransfer.clipboard())));
        list.add(new Button(box(this.field_22789 - 2 * BOTTOM_W - 10, y, BOTTOM_W), class_2561.method_43471("texturemixer.save"), false, step -> save()));
        list.add(new Button(box(this.field_22789 - BOTTOM_W - 6, y, BOTTOM_W), class_2561.method_43471("texturemixer.cancel"), false,
                step -> method_25419()));
        return list;
    }

    /**
     * Steps the row's pick, wrapping at either end; "no pick" counts as the default, so the first click
     * moves off it. The built-in tabs ignore -1, so "no pick" comes back only through Reset.
     */
    private static void cycle(PickerTab t, String key, int step) {
        int count = t.optionCount(key);
        if (t.locked(key) || count == 0) return;
        int current = t.chosenIndex(key) >= 0 ? t.chosenIndex(key) : t.defaultIndex(key);
        t.choose(key, current < 0 ? (step > 0 ? 0 : count - 1) : Math.floorMod(current + step, count));
    }

    private static void cycleSplit(PickerTab t, String key, int which, int step) {
        int count = t.splitOptionCount(key, which);
        if (count == 0) return;
        int current = t.splitChosenIndex(key, which);
        t.splitChoose(key, which, current < 0 ? (step > 0 ? 0 : count - 1) : Math.floorMod(current + step, count));
    }

    /** Steps through -1 (the base look) and 0 .. lookCount-1. */
    private static void cycleLook(PickerTab t, String key, int step) {
        int count = t.lookCount(key);
        int next = t.lookChosen(key) + step;
        t.lookChoose(key, next < -1 ? count - 1 : next >= count ? -1 : next);
    }

    /** The object key behind a row: category rows are keyed by it, All rows wrap it, other tabs have none. */
    private @Nullable String objectKey(String key) {
        return this.tab == this.all ? this.all.inner(key) : this.categoryTabs.contains(this.tab) ? key : null;
    }

    /** The pack a new name rule for the row would take, or null when the row's object takes no names. */
    private @Nullable String namePack(String key) {
        String object = objectKey(key);
        ScanManager.ScanSnapshot snapshot = ScanManager.result();
        if (object == null || snapshot == null || !NamesTab.supports(snapshot.conflicts().get(object))) return null;
        String pack = this.tab.shownPack(key);
        int chosen = this.tab.chosenIndex(key);
        return pack != null ? pack : this.tab.optionPack(key, chosen >= 0 ? chosen : this.tab.defaultIndex(key));
    }

    private void addName(String key, String pack) {
        int look = this.tab.lookChosen(key);
        this.pending.names.add(new TextureMixerConfig.NameRule(objectKey(key), "", pack, look >= 0 ? this.tab.lookNumber(key, look) : 1));
        // The new rule has no name yet, so a search would hide it.
        this.search = "";
        show(this.names);
        this.selection.put(this.names, String.valueOf(this.pending.names.size() - 1));
        this.focus = NAME;
    }

    private @Nullable TextureMixerConfig.NameRule nameRule() {
        String key = selected();
        return this.tab == this.names && key != null ? this.names.rule(key) : null;
    }

    private void export() {
        try {
            Path file = SettingsTransfer.export(this.pending.conflicts, this.pending.gui, this.pending.babies, this.pending.names);
            this.note = class_2561.method_43469("texturemixer.export.done", file.getFileName().toString());
        } catch (IOException e) {
            TextureMixer.LOGGER.error("Could not export settings", e);
            Notifier.warn(class_2561.method_43471("texturemixer.export.failed"));
        }
    }

    private void importFile() {
        try {
            SettingsTransfer.chooseFile(this::importJson);
        } catch (IOException e) {
            TextureMixer.LOGGER.error("Could not open the exports folder", e);
            Notifier.warn(class_2561.method_43471("texturemixer.import.failed"));
        }
    }

    /** Replaces the buffer with imported settings; nothing is saved until Save. */
    private void importJson(String json) {
        TextureMixerConfig imported;
        try {
            imported = TextureMixerConfig.fromJson(json);
        } catch (JsonParseException e) {
            Notifier.warn(class_2561.method_43471("texturemixer.import.invalid"));
            return;
        }
        this.pending.replace(imported);
        this.note = class_2561.method_43471("texturemixer.import.done");
        rebuild();
    }

    private void save() {
        this.pending.writeBack();
        Applier.applyAndReload(TextureMixerConfig.get());
        method_25419();
    }

    /** Cancel, Esc and Save all leave here; the buffer is simply dropped. */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25432() {
        // All and Names hold nothing of their own; the category tabs stop sound and drop caches.
        for (PickerTab t : this.categoryTabs) t.close();
        PackIcons.clear();
        PngInfo.clear();
        PreviewRenderers.clear();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        class_327 font = this.field_22793;
        PickerTab t = this.tab;
        for (Button button : buttons()) {
            PickerTab.Box b = button.box();
            Draw.sprite(graphics, Ids.of("minecraft", b.contains(mouseX, mouseY) ? "widget/button_highlighted" : "widget/button"),
                    b.x(), b.y(), b.width(), b.height());
            graphics.method_51433(font, font.method_27523(button.label().getString(), b.width() - 10), b.x() + 5, b.y() + 3,
                    button.on() ? Theme.YELLOW : 0xFFFFFFFF, true);
        }
        field(graphics, box(LIST_X, BAR_Y, SEARCH_W), this.search, this.focus == SEARCH, "texturemixer.search");
        class_2561 warning = t.warning();
        class_2561 status = warning != null ? warning
                : ScanManager.isScanning() ? class_2561.method_43471("texturemixer.scanning") : this.note;
        if (status != null) {
            int x = LIST_X + SEARCH_W + FILTER_W + 12;
            graphics.method_51433(font, font.method_27523(status.getString(), this.field_22789 - x - 6), x, BAR_Y + 3,
                    warning != null ? Theme.WARNING : Theme.SECONDARY, true);
        }

        PickerTab.Box list = listBox();
        pane(graphics, list);
        String selected = selected();
        graphics.method_44379(list.x() + 1, list.y() + 1, list.x() + list.width() - 1, list.y() + list.height() - 1);
        for (int i = this.scroll, y = LIST_Y + 1; i < this.rows.size() && y < bottom(); i++, y += ROW) {
            Row row = this.rows.get(i);
            if (row.key() == null) {
                graphics.method_51439(font, row.heading(), LIST_X + 4, y + 4, Theme.SECONDARY, true);
                graphics.method_25294(LIST_X + 4, y + ROW - 2, LIST_X + LIST_W - 4, y + ROW - 1, Theme.EDGE);
                continue;
            }
            String key = row.key();
            if (key.equals(selected)) graphics.method_25294(LIST_X + 1, y, LIST_X + LIST_W - 1, y + ROW, 0x40FFFFFF);
            class_1799 icon = t.icon(key);
            if (!icon.method_7960()) graphics.method_51427(icon, LIST_X + 3, y);
            graphics.method_51433(font, font.method_27523(t.label(key), 118), LIST_X + 22, y + 4, 0xFFFFFFFF, true);
            graphics.method_51433(font, font.method_27523(t.status(key), 84), LIST_X + 144, y + 4, t.statusColor(key), true);
            if (t.modified(key)) graphics.method_51433(font, "*", LIST_X + LIST_W - 9, y + 4, Theme.YELLOW, true);
        }
        graphics.method_44380();
        if (this.rows.isEmpty()) {
            class_2561 empty = ScanManager.isScanning() ? class_2561.method_43471("texturemixer.scanning")
                    : t.emptyMessage(!this.search.isBlank() || this.conflictOnly && t.hasConflictFilter());
            lines(graphics, empty, LIST_X + 6, LIST_Y + 6, LIST_W - 12, Theme.SECONDARY);
        }

        String tooltipPack = null;
        if (selected != null) {
            graphics.method_51433(font, font.method_27523(t.label(selected), this.field_22789 - RX - 6), RX, LIST_Y + 3, 0xFFFFFFFF, true);
            if (icon(graphics, t.shownPack(selected), SELECT_Y, mouseX, mouseY)) tooltipPack = t.shownPack(selected);
            if (t == this.names) {
                TextureMixerConfig.NameRule rule = nameRule();
                field(graphics, box(RX, ACTION_Y, SEL_W), rule == null ? "" : rule.name, this.focus == NAME, "texturemixer.names.name_hint");
            }
            for (int which = 0; which < PickerTab.MAX_SPLITS; which++) {
                if (!t.supportsSplit(selected, which) || !t.isSplit(selected, which)) continue;
                PickerTab.SplitTexts texts = t.splitTexts(selected, which);
                int y = SPLIT_Y + which * 16;
                if (icon(graphics, t.splitPack(selected, which), y, mouseX, mouseY)) tooltipPack = t.splitPack(selected, which);
                graphics.method_51439(font, class_2561.method_43471(texts.secondLabel()), SEL_X + SEL_W + 4, y + 3, Theme.SECONDARY, true);
                if (which == 0) {
                    graphics.method_51439(font, class_2561.method_43471(texts.firstLabel()), RESET_X + RESET_W + 6, SELECT_Y + 3, Theme.SECONDARY, true);
                }
            }
            PickerTab.Box preview = previewBox();
            pane(graphics, preview);
            if (t.supportsSplit(selected, 0) && t.isSplit(selected, 0)) {
                // The inventory look takes its share on the right; each part is captioned.
                PickerTab.SplitTexts texts = t.splitTexts(selected, 0);
                int second = (int) (preview.width() * texts.secondWidth());
                PickerTab.Box first = new PickerTab.Box(preview.x(), preview.y(), preview.width() - second - 4, preview.height());
                PickerTab.Box other = new PickerTab.Box(preview.x() + preview.width() - second, preview.y(), second, preview.height());
                t.renderPreview(graphics, selected, first, mouseX, mouseY);
                t.renderSplitPreview(graphics, selected, other, mouseX, mouseY);
                graphics.method_51439(font, class_2561.method_43471(texts.first()), first.x() + 4, first.y() + first.height() - 12, Theme.SECONDARY, true);
                graphics.method_51439(font, class_2561.method_43471(texts.second()), other.x() + 4, other.y() + other.height() - 12, Theme.SECONDARY, true);
            } else {
                t.renderPreview(graphics, selected, preview, mouseX, mouseY);
            }
            int y = preview.y() + preview.height() + 6;
            for (class_2561 line : t.details(selected)) y = lines(graphics, line, RX, y, preview.width(), 0xFFFFFFFF);
        }
        this.head.render(graphics, font, mouseX, mouseY);
        if (tooltipPack != null) graphics.method_51447(font, PackIcons.tooltip(font, tooltipPack, t.packTitle(tooltipPack)), mouseX, mouseY);
    }

    private static void pane(class_332 graphics, PickerTab.Box box) {
        graphics.method_25294(box.x(), box.y(), box.x() + box.width(), box.y() + box.height(), Theme.PANE);
        Theme.outline(graphics, box.x(), box.y(), box.width(), box.height(), Theme.EDGE);
    }

    /** A text field: the text with a cursor while focused, else the hint when empty. */
    private void field(class_332 graphics, PickerTab.Box box, String text, boolean focused, String hint) {
        graphics.method_25294(box.x(), box.y(), box.x() + box.width(), box.y() + box.height(), 0xFF000000);
        Theme.outline(graphics, box.x(), box.y(), box.width(), box.height(), focused ? 0xFFFFFFFF : Theme.EDGE);
        class_327 font = this.field_22793;
        if (text.isEmpty() && !focused) {
            graphics.method_51439(font, class_2561.method_43471(hint), box.x() + 4, box.y() + 3, Theme.DIM, false);
        } else {
            String shown = text + (focused ? "_" : "");
            // The end stays in view while typing.
            while (shown.length() > 1 && font.method_1727(shown) > box.width() - 8) shown = shown.substring(1);
            graphics.method_51433(font, shown, box.x() + 4, box.y() + 3, 0xFFFFFFFF, false);
        }
    }

    /** The pack icon left of a selector; returns whether the mouse is on it. */
    private boolean icon(class_332 graphics, @Nullable String pack, int y, int mouseX, int mouseY) {
        if (pack == null) return false;
        graphics.method_25290(class_1921::method_62277, PackIcons.icon(pack), RX, y, 0, 0, BUTTON_H, BUTTON_H, BUTTON_H, BUTTON_H);
        return box(RX, y, BUTTON_H).contains(mouseX, mouseY);
    }

    /** Draws text wrapped to the width, keeping its styles, above the bottom bar; returns the next line's y. */
    private int lines(class_332 graphics, class_2561 text, int x, int y, int width, int color) {
        for (class_5481 line : this.field_22793.method_1728(text, width)) {
            if (y + 9 > bottom()) break;
            graphics.method_51430(this.field_22793, line, x, y, color, true);
            y += 10;
        }
        return y;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        this.focus = NONE;
        if (this.head.mouseClicked(mouseX, mouseY)) return true;
        for (Button control : buttons()) {
            if (control.box().contains(mouseX, mouseY)) {
                control.action().accept(button == 1 ? -1 : 1);
                // Picks, resets and imports change statuses and, on Names, the keys themselves.
                rebuild();
                return true;
            }
        }
        String key = selected();
        if (box(LIST_X, BAR_Y, SEARCH_W).contains(mouseX, mouseY)) {
            this.focus = SEARCH;
        } else if (key != null && this.tab == this.names && box(RX, ACTION_Y, SEL_W).contains(mouseX, mouseY)) {
            this.focus = NAME;
        } else if (key != null && previewBox().contains(mouseX, mouseY)) {
            // The preview answers for what it drew last frame, so the click and drag go to that.
            if (!this.tab.previewClick(mouseX, mouseY)) this.dragging = button == 0 && this.tab.draggable();
        } else if (listBox().contains(mouseX, mouseY)) {
            int index = (int) (mouseY - LIST_Y - 1) / ROW + this.scroll;
            if (mouseY > LIST_Y && index < this.rows.size() && this.rows.get(index).key() != null) {
                this.selection.put(this.tab, this.rows.get(index).key());
            }
        } else {
            return super.method_25402(mouseX, mouseY, button);
        }
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (this.dragging && this.tab.draggable()) {
            this.tab.drag(deltaX, deltaY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        this.dragging = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (!listBox().contains(mouseX, mouseY)) return super.method_25401(mouseX, mouseY, horizontal, vertical);
        this.scroll = Math.max(0, Math.min(this.scroll - (int) Math.signum(vertical) * 3, this.rows.size() - visibleRows()));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        if (this.focus == NONE) return super.method_25404(keyCode, scanCode, modifiers);
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) edit(text -> text.isEmpty() ? text : text.substring(0, text.length() - 1));
        else if (keyCode == GLFW.GLFW_KEY_ENTER) this.focus = NONE;
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (this.focus == NONE || chr < ' ' || chr == 127) return super.method_25400(chr, modifiers);
        edit(text -> text + chr);
        return true;
    }

    /** Applies a change to the focused field: the search, or the selected rule's name. */
    private void edit(UnaryOperator<String> change) {
        if (this.focus == SEARCH) {
            this.search = change.apply(this.search);
            this.scroll = 0;
            rebuild();
            return;
        }
        TextureMixerConfig.NameRule rule = nameRule();
        String name = rule == null ? null : change.apply(rule.name);
        if (name != null && name.length() <= NAME_MAX) rule.name = name;
    }
}
