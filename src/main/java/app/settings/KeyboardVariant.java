package app.settings;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import n1.p.b.l;
import n1.p.c.j;
import n1.p.c.k;

/** Icon of each button entry; only the group itself uses the remote icon. */
public final class KeyboardVariant extends k implements l<SettingsContext, MaterialDrawableBuilder.IconValue> {
    /**
     * These indices are only switch keys for invoke. They do not line up with ButtonLabel or
     * ButtonKeyCodes for the same button. For example, OK is 20 here, 18 in ButtonLabel and 23 in
     * ButtonKeyCodes. Always match constants by name.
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
     * REMOTE sits between DOWN and DOWN_LONG. It is the group's icon and the only index that maps
     * to a different result.
     */
    public static final KeyboardVariant REMOTE = new KeyboardVariant(10);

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
    public static final KeyboardVariant OK_LONG = new KeyboardVariant(31);
    public static final KeyboardVariant F10 = new KeyboardVariant(32);
    public static final KeyboardVariant F11 = new KeyboardVariant(33);
    public static final KeyboardVariant F12 = new KeyboardVariant(34);
    public static final KeyboardVariant MENU = new KeyboardVariant(35);
    public final int index;

    /**
     * Any int is accepted here. An index outside 0 to 35 is only caught later, when invoke runs.
     */
    public KeyboardVariant(int index) {
        super(1);
        this.index = index;
    }

    @Override
    public final MaterialDrawableBuilder.IconValue invoke(SettingsContext it) {
        // Every index except 10 returns KEYBOARD_VARIANT. A new button constant only needs its own
        // case to get the same icon.
        switch(index) {
        case 0: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 1: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 2: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 3: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 4: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 5: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 6: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 7: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 8: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 9: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;

        case 10: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.REMOTE;

        case 11: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 12: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 13: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 14: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 15: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 16: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 17: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 18: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 19: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 20: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 21: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 22: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 23: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 24: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 25: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 26: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 27: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 28: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 29: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 30: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 31: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 32: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 33: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 34: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        case 35: j.e(it, "it"); return MaterialDrawableBuilder.IconValue.KEYBOARD_VARIANT;
        // Reached only by an index with no case above. Throwing null raises a
        // NullPointerException.
        default: throw null;
        }
    }
}
