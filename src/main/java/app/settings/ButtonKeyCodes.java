/*
 * Provides one shared function object per remappable button that, given a SettingsContext, returns
 * the key map from KeyMapProvider.INSTANCE. Each constant differs only in its index, which picks a
 * switch branch in invoke. Every branch from 0 to 34 null-checks the context and then returns the
 * same getKeyMap() result, so the context's contents are never read. PlayActionButtons passes
 * these constants into SettingItem entries beside the ButtonLabel and KeyboardVariant constants of
 * the same name.
 */
package app.settings;

import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Extends the Kotlin Lambda base and implements Function1, so each constant can be handed to any
 * code that expects a one-argument function from SettingsContext to a string-to-string map.
 */
public final class ButtonKeyCodes extends Lambda<Map<String, ? extends String>> implements Function1<SettingsContext, Map<String, ? extends String>> {
    /**
     * Indices run from 0 to 34 with no gaps and belong to this class alone. OK is 23 here but 18
     * in ButtonLabel and 20 in KeyboardVariant, so constants are paired across classes by name,
     * never by number.
     */
    public static final ButtonKeyCodes MENU = new ButtonKeyCodes(0);
    public static final ButtonKeyCodes PG_UP = new ButtonKeyCodes(1);
    public static final ButtonKeyCodes PG_DOWN = new ButtonKeyCodes(2);
    public static final ButtonKeyCodes PAUSE = new ButtonKeyCodes(3);
    public static final ButtonKeyCodes LEFT = new ButtonKeyCodes(4);
    public static final ButtonKeyCodes LEFT_LONG = new ButtonKeyCodes(5);
    public static final ButtonKeyCodes RIGHT = new ButtonKeyCodes(6);
    public static final ButtonKeyCodes RIGHT_LONG = new ButtonKeyCodes(7);
    public static final ButtonKeyCodes UP = new ButtonKeyCodes(8);
    public static final ButtonKeyCodes UP_LONG = new ButtonKeyCodes(9);
    public static final ButtonKeyCodes DOWN = new ButtonKeyCodes(10);
    public static final ButtonKeyCodes DOWN_LONG = new ButtonKeyCodes(11);
    public static final ButtonKeyCodes RED = new ButtonKeyCodes(12);
    public static final ButtonKeyCodes GREEN = new ButtonKeyCodes(13);
    public static final ButtonKeyCodes YELLOW = new ButtonKeyCodes(14);
    public static final ButtonKeyCodes BLUE = new ButtonKeyCodes(15);
    public static final ButtonKeyCodes VOL_DOWN = new ButtonKeyCodes(16);
    public static final ButtonKeyCodes VOL_UP = new ButtonKeyCodes(17);
    public static final ButtonKeyCodes SEARCH = new ButtonKeyCodes(18);
    public static final ButtonKeyCodes BACKSPACE = new ButtonKeyCodes(19);
    public static final ButtonKeyCodes MUTE = new ButtonKeyCodes(20);
    public static final ButtonKeyCodes F1 = new ButtonKeyCodes(21);
    public static final ButtonKeyCodes F2 = new ButtonKeyCodes(22);
    public static final ButtonKeyCodes OK = new ButtonKeyCodes(23);
    public static final ButtonKeyCodes F3 = new ButtonKeyCodes(24);
    public static final ButtonKeyCodes F4 = new ButtonKeyCodes(25);
    public static final ButtonKeyCodes F5 = new ButtonKeyCodes(26);
    public static final ButtonKeyCodes F6 = new ButtonKeyCodes(27);
    public static final ButtonKeyCodes F7 = new ButtonKeyCodes(28);
    public static final ButtonKeyCodes F8 = new ButtonKeyCodes(29);
    public static final ButtonKeyCodes F9 = new ButtonKeyCodes(30);
    public static final ButtonKeyCodes F10 = new ButtonKeyCodes(31);
    public static final ButtonKeyCodes F11 = new ButtonKeyCodes(32);
    public static final ButtonKeyCodes F12 = new ButtonKeyCodes(33);
    /**
     * OK_LONG takes 34, after F12. A new constant would take 35 and needs a matching case, or
     * invoke reaches the default branch.
     */
    public static final ButtonKeyCodes OK_LONG = new ButtonKeyCodes(34);
    /**
     * Set once in the constructor and final; it alone decides which switch branch invoke runs.
     */
    public final int index;

    /**
     * Creating an instance with an index outside 0 to 34 succeeds, but its first invoke call fails
     * in the default branch.
     */
    public ButtonKeyCodes(int index) {
        // The argument 1 is the arity given to Lambda, matching the single SettingsContext
        // parameter of invoke.
        super(1);
        this.index = index;
    }

    @Override
    public final Map<String, ? extends String> invoke(SettingsContext it) {
        // Every case has the same body, so today the result does not depend on index. Because each
        // constant has its own branch, editing one case changes the result for that button only.
        switch(index) {
        // checkNotNullParameter throws before the lookup when the context is null, naming the
        // parameter it. After that the context is ignored, and the value getKeyMap() returns is
        // passed back directly.
        case 0: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 1: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 2: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 3: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 4: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 5: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 6: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 7: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 8: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 9: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 10: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 11: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 12: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 13: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 14: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 15: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 16: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 17: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 18: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 19: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 20: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 21: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 22: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 23: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 24: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 25: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 26: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 27: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 28: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 29: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 30: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 31: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 32: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 33: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        case 34: Intrinsics.checkNotNullParameter(it, "it"); return KeyMapProvider.INSTANCE.getKeyMap();
        // An index outside 0 to 34 lands here, where throw null raises a NullPointerException, so
        // no map is returned.
        default: throw null;
        }
    }
}
