/*
 * Maps a fixed index to one Material icon for a settings row. invoke ignores the context beyond
 * its null check and returns the same enum constant every time for a given instance.
 */
package app.settings;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public final class IconResolver extends kotlin.jvm.internal.Lambda<MaterialDrawableBuilder.IconValue> implements kotlin.jvm.functions.Function1<SettingsContext, MaterialDrawableBuilder.IconValue> {
    /**
     * Index values run 0–15 and must match the case numbers in invoke, so a new constant needs a
     * matching case.
     */
    public static final IconResolver AV_TIMER_ICON         = new IconResolver(0);
    public static final IconResolver PLAY_NETWORK_ICON     = new IconResolver(1);
    public static final IconResolver DATABASE_MINUS_ICON   = new IconResolver(2);
    public static final IconResolver REPEAT_ONCE_ICON      = new IconResolver(3);
    public static final IconResolver PLAY_SPEED_ICON       = new IconResolver(4);
    public static final IconResolver FILE_PERCENT_ICON     = new IconResolver(5);
    public static final IconResolver REFRESH_ICON          = new IconResolver(6);
    public static final IconResolver IMAGE_BROKEN_ICON     = new IconResolver(7);
    public static final IconResolver SLEEP_ICON            = new IconResolver(8);
    public static final IconResolver BOX_CUTTER_ICON       = new IconResolver(9);
    public static final IconResolver RELATIVE_SCALE_ICON   = new IconResolver(10);
    public static final IconResolver HISTORY_ICON          = new IconResolver(11);
    public static final IconResolver MOVE_RESIZE_ICON      = new IconResolver(12);
    public static final IconResolver TIMER_10_ICON         = new IconResolver(13);
    public static final IconResolver CLOSED_CAPTION_ICON   = new IconResolver(14);
    public static final IconResolver AUTO_FIX_ICON         = new IconResolver(15);

    /**
     * Set at construction and read by the switch in invoke.
     */
    public final int index;
    public IconResolver(int index) { super(1); this.index = index; }

    /**
     * Index 12 returns MOVE_RESIZE_VARIANT, whose name differs from its field's. Any index outside
     * 0–15 reaches throw null, raising a NullPointerException.
     */
    @Override
    public final MaterialDrawableBuilder.IconValue invoke(SettingsContext ctx) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
        // The local only serves to reach the IconValue enum constants. Java resolves static
        // members through the declared type, so the null value is never dereferenced.
        MaterialDrawableBuilder.IconValue icons = null;
        switch (index) {
        case  0: return icons.AV_TIMER;
        case  1: return icons.PLAY_NETWORK;
        case  2: return icons.DATABASE_MINUS;
        case  3: return icons.REPEAT_ONCE;
        case  4: return icons.PLAY_SPEED;
        case  5: return icons.FILE_PERCENT;
        case  6: return icons.REFRESH;
        case  7: return icons.IMAGE_BROKEN;
        case  8: return icons.SLEEP;
        case  9: return icons.BOX_CUTTER;
        case 10: return icons.RELATIVE_SCALE;
        case 11: return icons.HISTORY;
        case 12: return icons.MOVE_RESIZE_VARIANT;
        case 13: return icons.TIMER_10;
        case 14: return icons.CLOSED_CAPTION;
        case 15: return icons.AUTO_FIX;
        }
        throw null;
    }
}
