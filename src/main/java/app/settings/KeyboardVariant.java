/*
 * Provides one shared function object per settings row that returns the icon to show for it, as a
 * MaterialDrawableBuilder.IconValue. The constant's index picks a branch in invoke. After the null
 * check on the context, index 10 yields IconValue.REMOTE and every other index from 0 to 35 yields
 * IconValue.KEYBOARD_VARIANT. PlayActionButtons passes REMOTE to the group and the constant of the
 * same name to each child row, except the archive row, which gets no icon.
 */
package app.settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/** Icon of each button entry; only the group itself uses the remote icon. */
public final class KeyboardVariant extends Lambda<MaterialDrawableBuilder.IconValue> implements Function1<SettingsContext, MaterialDrawableBuilder.IconValue> {
    /**
     * Numbering 0 to 35 is local to this class and does not line up with the other classes: PG_UP
     * is 0 here and in ButtonLabel but 1 in ButtonKeyCodes.
     */
    public static final KeyboardVariant PG_UP = new KeyboardVariant(0);
    public static final KeyboardVariant PG_DOWN = new KeyboardVariant(1);
    public static final KeyboardVariant PAUSE = new KeyboardVariant(2);
    public static final KeyboardVariant LEFT = new KeyboardVariant(3);
    public static final KeyboardVariant LEFT_LONG = new KeyboardVariant(4);
    public static final KeyboardVariant RIGHT = new KeyboardVariant(5);
    public static final KeyboardVariant RIGHT_LONG = new KeyboardVariant(6);
    public static final KeyboardVariant UP = new KeyboardVariant(7);
    public static final KeyboardVariant UP_LONG = new KeyboardVariant(8);
    public static final KeyboardVariant DOWN = new KeyboardVariant(9);

    /**
     * REMOTE takes index 10, in the middle of the button sequence, so case 10 is the one branch
     * that returns a different icon. Any renumbering around it must keep that case aligned.
     */
    public static final KeyboardVariant REMOTE = new KeyboardVariant(10);

    /**
     * The sequence resumes at 11 after REMOTE, so DOWN_LONG is 11 even though DOWN is 9.
     */
    public static final KeyboardVariant DOWN_LONG = new KeyboardVariant(11);
    public static final KeyboardVariant RED = new KeyboardVariant(12);
    public static final KeyboardVariant GREEN = new KeyboardVariant(13);
    public static final KeyboardVariant YELLOW = new KeyboardVariant(14);
    public static final KeyboardVariant BLUE = new KeyboardVariant(15);
    public static final KeyboardVariant VOL_DOWN = new KeyboardVariant(16);
    public static final KeyboardVariant VOL_UP = new KeyboardVariant(17);
    public static final KeyboardVariant SEARCH = new KeyboardVariant(18);
    public static final KeyboardVariant BACKSPACE = new KeyboardVariant(19);
    public static final KeyboardVariant OK = new KeyboardVariant(20);
    public static final KeyboardVariant MUTE = new KeyboardVariant(21);
    public static final KeyboardVariant F1 = new KeyboardVariant(22);
    public static final KeyboardVariant F2 = new KeyboardVariant(23);
    public static final KeyboardVariant F3 = new KeyboardVariant(24);
    public static final KeyboardVariant F4 = new KeyboardVariant(25);
    public static final KeyboardVariant F5 = new KeyboardVariant(26);
    public static final KeyboardVariant F6 = new KeyboardVariant(27);
    public static final KeyboardVariant F7 = new KeyboardVariant(28);
    public static final KeyboardVariant F8 = new KeyboardVariant(29);
    public static final KeyboardVariant F9 = new KeyboardVariant(30);
    /**
     * OK_LONG is 31, between F9 and F10. That pushes F10 to F12 to 32 through 34 and MENU to 35,
     * the highest index invoke handles.
     */
    public static final KeyboardVariant OK_LONG = new KeyboardVariant(31);
    public static final KeyboardVariant F10 = new KeyboardVariant(32);
    public static final KeyboardVariant F11 = new KeyboardVariant(33);
    public static final KeyboardVariant F12 = new KeyboardVariant(34);
    public static final KeyboardVariant MENU = new KeyboardVariant(35);
    /**
     * Fixed at construction; each invoke call switches on it and reads nothing from the context.
     */
    public final int index;

    public KeyboardVariant(int index) {
        // Arity 1 for the Kotlin Lambda base, matching the single parameter of invoke.
        super(1);
        this.index = index;
    }

    @Override
    public final MaterialDrawableBuilder.IconValue invoke(SettingsContext it) {
        // Branches are written one per index rather than grouped, so a single row's icon can be
        // changed by editing only its case.
        switch(index) {
        // checkNotNullParameter throws on a null context before any icon is chosen. The returned
        // value is an enum constant, so every call for the same index gives the same object.
        case 0: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 1: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 2: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 3: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 4: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 5: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 6: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 7: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 8: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 9: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;

        // Case 10 is the only exception to KEYBOARD_VARIANT. Moving REMOTE to another index
        // without moving this return would give the group the keyboard icon and some button row
        // the remote icon.
        case 10: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.REMOTE;

        // From 11 on, every case again returns KEYBOARD_VARIANT, up to MENU at 35.
        case 11: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 12: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 13: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 14: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 15: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 16: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 17: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 18: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 19: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 20: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 21: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 22: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 23: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 24: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 25: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 26: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 27: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 28: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 29: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 30: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 31: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 32: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 33: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 34: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 35: Intrinsics.checkNotNullParameter(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        // Indices outside 0 to 35 fall through to throw null, which raises a NullPointerException
        // rather than returning an icon.
        default: throw null;
        }
    }
}
