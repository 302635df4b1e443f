/*
 * Supplies one shared function object per settings row that produces the row's display text from a
 * SettingsContext. Each constant stores an index that picks a branch in invoke. Some branches
 * return a fixed literal, others read a string resource through MainApplication.getContext(), and
 * the long-press variants append the localized long-press text in parentheses. The context is only
 * null-checked, never read, so the text depends only on the index and the current resources.
 * PlayActionButtons uses TITLE for the group header and the other constants for its child rows.
 */
package app.settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.MainApplication;
import studio.daldefen.ottnavigatos.R;

/**
 * Typed as Lambda<String> and Function1<SettingsContext, String>, so each constant can be stored
 * wherever a one-argument label function is expected.
 */
public final class ButtonLabel extends Lambda<String> implements Function1<SettingsContext, String> {
    /**
     * Indices 0 to 36 are this class's own numbering and differ from those in ButtonKeyCodes and
     * KeyboardVariant. Each constant must match the case with its number in invoke.
     */
    public static final ButtonLabel PG_UP = new ButtonLabel(0);
    public static final ButtonLabel PG_DOWN = new ButtonLabel(1);
    public static final ButtonLabel PAUSE = new ButtonLabel(2);
    public static final ButtonLabel LEFT = new ButtonLabel(3);
    public static final ButtonLabel LEFT_LONG = new ButtonLabel(4);
    public static final ButtonLabel RIGHT = new ButtonLabel(5);
    public static final ButtonLabel RIGHT_LONG = new ButtonLabel(6);
    /**
     * TITLE sits at 7, between the Right and Up entries, and has no key-code or icon constant of
     * the same name; PlayActionButtons passes it to the group rather than to a row.
     */
    public static final ButtonLabel TITLE = new ButtonLabel(7);
    public static final ButtonLabel UP = new ButtonLabel(8);
    public static final ButtonLabel UP_LONG = new ButtonLabel(9);
    public static final ButtonLabel DOWN = new ButtonLabel(10);
    public static final ButtonLabel DOWN_LONG = new ButtonLabel(11);
    public static final ButtonLabel RED = new ButtonLabel(12);
    public static final ButtonLabel GREEN = new ButtonLabel(13);
    public static final ButtonLabel YELLOW = new ButtonLabel(14);
    public static final ButtonLabel BLUE = new ButtonLabel(15);
    public static final ButtonLabel VOL_DOWN = new ButtonLabel(16);
    public static final ButtonLabel VOL_UP = new ButtonLabel(17);
    public static final ButtonLabel OK = new ButtonLabel(18);
    /**
     * ARCHIVE_AS_LIVE is the one label whose row in PlayActionButtons gets no icon and no key-code
     * function.
     */
    public static final ButtonLabel ARCHIVE_AS_LIVE = new ButtonLabel(19);
    public static final ButtonLabel SEARCH = new ButtonLabel(20);
    public static final ButtonLabel BACKSPACE = new ButtonLabel(21);
    public static final ButtonLabel MUTE = new ButtonLabel(22);
    public static final ButtonLabel F1 = new ButtonLabel(23);
    public static final ButtonLabel F2 = new ButtonLabel(24);
    public static final ButtonLabel F3 = new ButtonLabel(25);
    public static final ButtonLabel F4 = new ButtonLabel(26);
    public static final ButtonLabel F5 = new ButtonLabel(27);
    public static final ButtonLabel F6 = new ButtonLabel(28);
    public static final ButtonLabel OK_LONG = new ButtonLabel(29);
    public static final ButtonLabel F7 = new ButtonLabel(30);
    public static final ButtonLabel F8 = new ButtonLabel(31);
    public static final ButtonLabel F9 = new ButtonLabel(32);
    public static final ButtonLabel F10 = new ButtonLabel(33);
    public static final ButtonLabel F11 = new ButtonLabel(34);
    public static final ButtonLabel F12 = new ButtonLabel(35);
    public static final ButtonLabel MENU = new ButtonLabel(36);
    /**
     * Set once by the constructor. invoke switches on it on every call, so any label resource is
     * looked up again each time rather than cached.
     */
    public final int index;

    public ButtonLabel(int index) {
        super(1);
        this.index = index;
    }

    @Override
    public final String invoke(SettingsContext it) {
        switch(index) {
        // Fixed labels are returned as literals and do not follow the device language; only the
        // branches that call getString are localized.
        case 0: Intrinsics.checkNotNullParameter(it, "it"); return "\u25b3 PgUp";
        case 1: Intrinsics.checkNotNullParameter(it, "it"); return "\u25bd PgDown";
        case 2: Intrinsics.checkNotNullParameter(it, "it"); return "\u25b6 Play/Pause";
        case 3: Intrinsics.checkNotNullParameter(it, "it"); return "\u2190 Left";
        case 4:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion = MainApplication.app;
            // Builds the label by concatenation. If R.string.long_press resolved to "hold", this
            // would return the Left text followed by " (hold)", so the suffix follows the resource
            // while the prefix stays fixed.
            return "\u2190 Left (" + MainApplication.getContext().getString(R.string.long_press) + ")";
        case 5: Intrinsics.checkNotNullParameter(it, "it"); return "\u2192 Right";
        case 6:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion2 = MainApplication.app;
            return "\u2192 Right (" + MainApplication.getContext().getString(R.string.long_press) + ")";
        case 7:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion3 = MainApplication.app;
            // TITLE returns the resource text alone, with no symbol prefix.
            return MainApplication.getContext().getString(R.string.cfg_play_action_title);
        case 8: Intrinsics.checkNotNullParameter(it, "it"); return "\u2191 Up";
        case 9:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion4 = MainApplication.app;
            return "\u2191 Up  (" + MainApplication.getContext().getString(R.string.long_press) + ")";
        case 10: Intrinsics.checkNotNullParameter(it, "it"); return "\u2193 Down";
        case 11:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion5 = MainApplication.app;
            return "\u2193 Down (" + MainApplication.getContext().getString(R.string.long_press) + ")";
        case 12:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion6 = MainApplication.app;
            // The four colour buttons, like the archive row at 19, take their whole label from
            // resources, so translations can rename them without touching this switch.
            return MainApplication.getContext().getString(R.string.cfg_play_action_btn_red);
        case 13:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion7 = MainApplication.app;
            return MainApplication.getContext().getString(R.string.cfg_play_action_btn_green);
        case 14:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion8 = MainApplication.app;
            return MainApplication.getContext().getString(R.string.cfg_play_action_btn_yellow);
        case 15:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion9 = MainApplication.app;
            return MainApplication.getContext().getString(R.string.cfg_play_action_btn_blue);
        case 16: Intrinsics.checkNotNullParameter(it, "it"); return "\ud83d\udd09 VOL-";
        case 17: Intrinsics.checkNotNullParameter(it, "it"); return "\ud83d\udd09 VOL+";
        // OK is 18 here and OK_LONG is 29, so the two OK entries are not adjacent in this
        // numbering.
        case 18: Intrinsics.checkNotNullParameter(it, "it"); return "\u21a9 OK";
        case 19:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion10 = MainApplication.app;
            return MainApplication.getContext().getString(R.string.cfg_play_action_btn_archive_as_live);
        case 20: Intrinsics.checkNotNullParameter(it, "it"); return "\ud83d\udd0e Search";
        case 21: Intrinsics.checkNotNullParameter(it, "it"); return "\u232b Backspace";
        case 22: Intrinsics.checkNotNullParameter(it, "it"); return "\ud83d\udd07 Mute";
        // Function keys F1 to F12 return bare names, with no symbol and no resource lookup.
        case 23: Intrinsics.checkNotNullParameter(it, "it"); return "F1";
        case 24: Intrinsics.checkNotNullParameter(it, "it"); return "F2";
        case 25: Intrinsics.checkNotNullParameter(it, "it"); return "F3";
        case 26: Intrinsics.checkNotNullParameter(it, "it"); return "F4";
        case 27: Intrinsics.checkNotNullParameter(it, "it"); return "F5";
        case 28: Intrinsics.checkNotNullParameter(it, "it"); return "F6";
        case 29:
            Intrinsics.checkNotNullParameter(it, "it");
            MainApplication companion11 = MainApplication.app;
            // Same pattern as the other long-press labels: the OK text, a space, and the localized
            // long-press word in parentheses.
            return "\u21a9 OK (" + MainApplication.getContext().getString(R.string.long_press) + ")";
        case 30: Intrinsics.checkNotNullParameter(it, "it"); return "F7";
        case 31: Intrinsics.checkNotNullParameter(it, "it"); return "F8";
        case 32: Intrinsics.checkNotNullParameter(it, "it"); return "F9";
        case 33: Intrinsics.checkNotNullParameter(it, "it"); return "F10";
        case 34: Intrinsics.checkNotNullParameter(it, "it"); return "F11";
        case 35: Intrinsics.checkNotNullParameter(it, "it"); return "F12";
        case 36: Intrinsics.checkNotNullParameter(it, "it"); return "\u2630 Menu";
        // An index outside 0 to 36 reaches this branch, where throw null raises a
        // NullPointerException instead of returning a label.
        default: throw null;
        }
    }
}
