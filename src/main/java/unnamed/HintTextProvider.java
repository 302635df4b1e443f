/*
 * Maps a HintTarget to localized hint text; each shared instance stands for one fixed hint, and
 * the target only has to be non-null. invoke picks a string resource id from kind, then does a
 * single lookup through MainApplication.getApp().getString after the switch. A new hint therefore
 * needs a constant, a case that sets the id, and the string resource.
 */
package unnamed;

import app.MainApplication;
import app.tv.core.data.hints.HintTarget;
import studio.daldefen.ottnavigatos.R;

public final class HintTextProvider extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function1<HintTarget, String> {
    public final int kind;
    /**
     * Constants are declared out of kind order; each kind from 0 to 9 is used exactly once, and
     * the hint is chosen by the number, not by declaration position.
     */
    public static final HintTextProvider FAV_SORTING = new HintTextProvider(5);
    public static final HintTextProvider VIDEO_CODECS = new HintTextProvider(6);
    public static final HintTextProvider RIGHT_JUMP = new HintTextProvider(1);
    public static final HintTextProvider LONG_UP_DOWN = new HintTextProvider(2);
    public static final HintTextProvider RIGHT_ARCHIVES = new HintTextProvider(3);
    public static final HintTextProvider LONG_TAP = new HintTextProvider(4);
    public static final HintTextProvider LONG_OK_MENU = new HintTextProvider(0);
    public static final HintTextProvider AUTO_TURN_OFF = new HintTextProvider(7);
    public static final HintTextProvider CLICK_ICON = new HintTextProvider(9);
    public static final HintTextProvider TRY_PREMIUM_SUB_FREE = new HintTextProvider(8);

    public HintTextProvider(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public final String invoke(HintTarget obj) {
        int i = this.kind;
        // Starts as the long up/down hint so case 2 can simply break; every other case overwrites
        // it. For example, LONG_UP_DOWN (kind 2) gives hint_long_up_down and RIGHT_JUMP (kind 1)
        // gives hint_right_jump.
        int i2 = R.string.hint_long_up_down;
        MainApplication companion;
        String string;
        switch (i) {
            case 0:
                // Every case null-checks the target first, so null throws whatever the kind, while
                // a non-null target never changes the result.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                i2 = R.string.hint_long_ok_menu;
                break;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                i2 = R.string.hint_right_jump;
                break;
            case 2:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                break;
            case 3:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                i2 = R.string.hint_right_archives;
                break;
            case 4:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                i2 = R.string.hint_long_tap;
                break;
            case 5:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                i2 = R.string.hint_fav_sorting;
                break;
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                i2 = R.string.hint_video_codecs;
                break;
            case 7:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                i2 = R.string.hint_auto_turn_off;
                break;
            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                i2 = R.string.hint_try_premium_sub_free;
                break;
            case 9:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((HintTarget) obj, "it");
                i2 = R.string.hint_click_icon;
                break;
            default:
                // Kinds outside 0 to 9 throw here, before any resource lookup.
                throw null;
        }
        companion = MainApplication.app;
        string = MainApplication.getApp().getString(i2);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "MainApplication.app.getString(this)");
        return string;
    }
}
