/*
 * Supplies fixed icons for settings entries as Kotlin one-argument functions of SettingsContext.
 * Each static instance stores an index, and invoke sends that index through a switch to a private
 * method that returns one MaterialDrawableBuilder.IconValue constant. Instances carry no state
 * besides the index, and ExtendedSettings passes these statics as the fourth SettingItem
 * constructor argument.
 */
package app.settings;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Maps each index to a fixed MaterialDrawableBuilder.IconValue constant. The context argument is never read.
 */
public final class IconProvider extends Lambda<MaterialDrawableBuilder.IconValue> implements Function1<SettingsContext, MaterialDrawableBuilder.IconValue> {

    /**
     * invoke uses this value to choose the icon, and only 0 to 17 have a branch. The constructor
     * accepts any other value, but invoke then throws a NullPointerException.
     */
    public final int index;


    /**
     * Constants are told apart only by their index, so the field name is never read.
     * ICON_FORMAT_COLUMNS (4) and ICON_FORMAT_COLUMNS_2 (6) both return FORMAT_COLUMNS.
     */
    public final static IconProvider ICON_STAR = new IconProvider(0);
    public final static IconProvider ICON_CALENDAR_CLOCK = new IconProvider(1);
    public final static IconProvider ICON_CLOCK_FAST = new IconProvider(2);
    public final static IconProvider ICON_CALL_MERGE = new IconProvider(3);
    public final static IconProvider ICON_FORMAT_COLUMNS = new IconProvider(4);
    public final static IconProvider ICON_FORMAT_LIST_NUMBERS = new IconProvider(5);
    public final static IconProvider ICON_FORMAT_COLUMNS_2 = new IconProvider(6);
    public final static IconProvider ICON_ALIGN_LEFT = new IconProvider(7);
    public final static IconProvider ICON_MOVE_RESIZE = new IconProvider(8);
    public final static IconProvider ICON_SORT_ASCENDING = new IconProvider(9);
    public final static IconProvider ICON_SORT_DESCENDING = new IconProvider(10);
    public final static IconProvider ICON_COUNTER = new IconProvider(11);
    public final static IconProvider ICON_TELEVISION = new IconProvider(12);
    public final static IconProvider ICON_NUMERIC = new IconProvider(13);
    public final static IconProvider ICON_FOLDER_MULTIPLE = new IconProvider(14);
    public final static IconProvider ICON_IMAGE_MULTIPLE = new IconProvider(15);
    public final static IconProvider ICON_FOLDER = new IconProvider(16);
    public final static IconProvider ICON_HISTORY = new IconProvider(17);

    /**
     * super(1) gives the Kotlin Lambda base an arity of one, which matches Function1. Because the
     * constructor is public, other code can create instances with any index, including ones invoke
     * has no case for.
     */
    public IconProvider(int i) {
        super(1);
        index = i;
    }

    /**
     * Dispatch depends only on the stored index. For example, ICON_HISTORY has index 17, so invoke
     * reaches case 17 and returns HISTORY.
     */
    @Override
    public final MaterialDrawableBuilder.IconValue invoke(SettingsContext it) {

        switch (index){
            case 0: return invoke_0(it);
            case 1: return invoke_1(it);
            case 2: return invoke_2(it);
            case 3: return invoke_3(it);
            case 4: return invoke_4(it);
            case 5: return invoke_5(it);
            case 6: return invoke_6(it);
            case 7: return invoke_7(it);
            case 8: return invoke_8(it);
            case 9: return invoke_9(it);
            case 10: return invoke_10(it);
            case 11: return invoke_11(it);
            case 12: return invoke_12(it);
            case 13: return invoke_13(it);
            case 14: return invoke_14(it);
            case 15: return invoke_15(it);
            case 16: return invoke_16(it);
            case 17: return invoke_17(it);

            // throw null raises a NullPointerException. It is reached only for an index with no
            // case, such as 18 or -1.
            default: throw null;
        }
    }

    /**
     * Each invoke_n returns an enum constant and never reads its parameter. Passing null as the
     * context therefore still yields an icon.
     */
    private MaterialDrawableBuilder.IconValue invoke_0(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.STAR;
    }

    private MaterialDrawableBuilder.IconValue invoke_1(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.CALENDAR_CLOCK;
    }

    private MaterialDrawableBuilder.IconValue invoke_2(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.CLOCK_FAST;
    }

    private MaterialDrawableBuilder.IconValue invoke_3(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.CALL_MERGE;
    }

    private MaterialDrawableBuilder.IconValue invoke_4(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.FORMAT_COLUMNS;
    }

    private MaterialDrawableBuilder.IconValue invoke_5(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.FORMAT_LIST_NUMBERS;
    }

    /**
     * Returns the same value as invoke_4, so two indices map to one icon.
     */
    private MaterialDrawableBuilder.IconValue invoke_6(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.FORMAT_COLUMNS;
    }

    private MaterialDrawableBuilder.IconValue invoke_7(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.FORMAT_HORIZONTAL_ALIGN_LEFT;
    }

    private MaterialDrawableBuilder.IconValue invoke_8(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.MOVE_RESIZE_VARIANT;
    }

    private MaterialDrawableBuilder.IconValue invoke_9(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.SORT_ASCENDING;
    }

    private MaterialDrawableBuilder.IconValue invoke_10(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.SORT_DESCENDING;
    }

    private MaterialDrawableBuilder.IconValue invoke_11(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.COUNTER;
    }

    private MaterialDrawableBuilder.IconValue invoke_12(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC;
    }

    private MaterialDrawableBuilder.IconValue invoke_13(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.NUMERIC;
    }

    private MaterialDrawableBuilder.IconValue invoke_14(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.FOLDER_MULTIPLE_IMAGE;
    }

    private MaterialDrawableBuilder.IconValue invoke_15(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.IMAGE_MULTIPLE;
    }

    private MaterialDrawableBuilder.IconValue invoke_16(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.FOLDER;
    }

    private MaterialDrawableBuilder.IconValue invoke_17(SettingsContext it) {
        return MaterialDrawableBuilder.IconValue.HISTORY;
    }
}
