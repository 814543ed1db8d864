package com.mg37.texturemixer.gui;

import com.mg37.texturemixer.scan.ScanManager;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.jetbrains.annotations.Nullable;

/**
 * One tab of the picker screen: the rows it lists and everything the screen shows and does for them.
 *
 * <p>
 * Every method takes a {@code key}: the row the screen acts on.
 */
public interface PickerTab {
    /** The number of split sides a row can have, indexed by {@code which}. */
    int MAX_SPLITS = 2;

    /** A screen area; {@code x}/{@code y} are the top-left corner. */
    record Box(int x, int y, int width, int height) {
        public boolean contains(double px, double py) {
            // Half-open on the right and bottom. Box(0, 0, 10, 10) contains 9.9 but not 10.
            return px >= x && px < x + width && py >= y && py < y + height;
        }
    }

    /** A heading for related rows, sorted by {@code order}. */
    record Group(int order, class_2561 title) {
    }

    /** The tab's name. */
    class_2561 title();

    /** Rebuilds from the current scan results, which may be null. */
    void refresh(@Nullable ScanManager.ScanSnapshot snapshot);

    /** Every row this tab shows. */
    List<String> keys();

    /** Whether the row matches the search filter. */
    boolean matches(String key, String filter);

    /** Whether the tab offers a filter for conflicting rows. */
    default boolean hasConflictFilter() {
        return false;
    }

    /** Whether the row counts as a conflict for that filter. */
    default boolean isConflict(String key) {
        // This only has an effect when hasConflictFilter is true. By default every row would pass
        // the filter.
        return true;
    }

    /** The row's name. */
    String label(String key);

    /** The icon shown next to the row's name. */
    default class_1799 icon(String key) {
        return class_1799.field_8037;
    }

    /** The row's heading, or null. */
    @Nullable
    default Group group(String key) {
        return null;
    }

    /**
     * The row's status text, drawn in the color from statusColor.
     */
    String status(String key);

    /** The color of {@link #status}. */
    int statusColor(String key);

    /** Whether the row has been changed. */
    boolean modified(String key);

    /** Whether the row has an option chosen. */
    default boolean hasPick(String key) {
        // This is derived from chosenIndex, so a tab that overrides chosenIndex changes it too.
        return chosenIndex(key) >= 0;
    }

    /** How many options the row's selector offers. */
    int optionCount(String key);

    /** Which option is chosen, or -1 for none. */
    int chosenIndex(String key);

    /** The option the tab treats as the row's default, or -1 for none. */
    default int defaultIndex(String key) {
        return -1;
    }

    /** The selector's text for the current choice. */
    class_2561 selectorLabel(String key);

    /** The pack providing an option's file, or null. */
    @Nullable
    default String optionPack(String key, int index) {
        return null;
    }

    /** The pack whose file the row currently shows, or null. */
    @Nullable
    default String shownPack(String key) {
        return null;
    }

    /** The name to show for a pack id. */
    default String packTitle(String packId) {
        return packId;
    }

    /** Whether the row takes no changes. */
    default boolean locked(String key) {
        return false;
    }

    /** Picks one of the {@link #optionCount} options, or -1 for none. */
    void choose(String key, int index);

    /** Returns the row to the tab's default. */
    void reset(String key);

    /** The reset button's text. */
    class_2561 resetLabel();

    /** How many looks the row offers. */
    default int lookCount(String key) {
        return 0;
    }

    /** The chosen look, or -1. */
    default int lookChosen(String key) {
        return -1;
    }

    /** The look being shown, or -1. */
    default int lookShown(String key) {
        return -1;
    }

    /** The label of the row's current look. */
    default class_2561 lookLabel(String key) {
        return class_2561.method_43473();
    }

    /** Picks a look. */
    default void lookChoose(String key, int index) {
    }

    /** The number shown for a look, counted from one by default. */
    default int lookNumber(String key, int index) {
        // Index 0 shows as 1. Override this when looks are numbered differently.
        return index + 1;
    }

    /** Translation keys for the split layout's texts, and the second side's share of the width. */
    record SplitTexts(String toggle, String first, String second, String firstLabel, String secondLabel, float secondWidth) {
        /**
         * The second side takes a third of the width. For example, 300 pixels gives it 100.
         */
        public static final SplitTexts INVENTORY = new SplitTexts("texturemixer.split", "texturemixer.split.world", "texturemixer.split.inventory",
        "texturemixer.split.world_label", "texturemixer.split.inventory_label", 1f / 3f);
    }

    /** Whether the row can be split into two picks. */
    default boolean supportsSplit(String key) {
        return false;
    }

    /** Whether the row uses its split picks. */
    default boolean isSplit(String key) {
        return false;
    }

    /** Turns the row's split on or off. */
    default void setSplit(String key, boolean split) {
    }

    /** The split pick, or -1 for none. */
    default int splitChosenIndex(String key) {
        return -1;
    }

    /** Picks the split option, or -1 for none. */
    default void splitChoose(String key, int index) {
    }

    /** The pack providing the split pick's file, or null. */
    @Nullable
    default String splitPack(String key) {
        return null;
    }

    /** The split selector's text. */
    default class_2561 splitLabel(String key) {
        return class_2561.method_43473();
    }

    /** Draws the preview of the split pick into {@code box}. */
    default void renderSplitPreview(class_332 graphics, String key, Box box, int mouseX, int mouseY) {
    }

    /** The texts for the row's split layout. */
    default SplitTexts splitTexts(String key) {
        return SplitTexts.INVENTORY;
    }

    /** Whether the given split side exists for the row; by default only side 0, through {@link #supportsSplit(String)}. */
    default boolean supportsSplit(String key, int which) {
        // With MAX_SPLITS of 2, which is 0 or 1. Side 1 exists only when a tab overrides this
        // two-argument form.
        return which == 0 && supportsSplit(key);
    }

    /** Whether that side uses its split picks. */
    default boolean isSplit(String key, int which) {
        return which == 0 && isSplit(key);
    }

    /** Turns that side's split on or off. */
    default void setSplit(String key, int which, boolean split) {
        // Turning any side other than 0 on or off does nothing unless overridden.
        if (which == 0) setSplit(key, split);
    }

    /** How many split options that side offers; side 0 shares the row's options. */
    default int splitOptionCount(String key, int which) {
        // By default side 1 offers no options, so its pick stays -1.
        return which == 0 ? optionCount(key) : 0;
    }

    /** That side's split pick, or -1 for none. */
    default int splitChosenIndex(String key, int which) {
        return which == 0 ? splitChosenIndex(key) : -1;
    }

    /** Picks that side's split option, or -1 for none. */
    default void splitChoose(String key, int which, int index) {
        if (which == 0) splitChoose(key, index);
    }

    /**
     * The pack providing that side's split pick, or null. This is always null for sides other than
     * 0 unless overridden.
     */
    @Nullable
    default String splitPack(String key, int which) {
        return which == 0 ? splitPack(key) : null;
    }

    /** That side's selector text. */
    default class_2561 splitLabel(String key, int which) {
        return which == 0 ? splitLabel(key) : class_2561.method_43473();
    }

    /** The texts for that side's split layout. */
    default SplitTexts splitTexts(String key, int which) {
        // By default every side uses the row's texts, whatever which is.
        return splitTexts(key);
    }

    /** Lines of information about the row, shown with the preview. */
    List<class_2561> details(String key);

    /** Draws the row's preview into {@code box}. */
    void renderPreview(class_332 graphics, String key, Box box, int mouseX, int mouseY);

    /** Whether the preview can be dragged with the mouse. */
    default boolean draggable() {
        return false;
    }

    /** Moves the preview by the dragged distance. */
    default void drag(double dx, double dy) {
    }

    /** The text shown when no rows are listed. */
    class_2561 emptyMessage(boolean searching);

    /** Handles a click on the preview; returns whether it was used. */
    default boolean previewClick(double x, double y) {
        return false;
    }

    /** The label of an extra action for the row's preview, or null for none. */
    @Nullable
    default class_2561 previewAction(String key) {
        return null;
    }

    /** Runs the preview action. */
    default void runPreviewAction(String key) {
    }

    /** A warning about the whole tab, or null. */
    @Nullable
    default class_2561 warning() {
        return null;
    }

    /** Releases what the tab holds. */
    default void close() {
    }
}
