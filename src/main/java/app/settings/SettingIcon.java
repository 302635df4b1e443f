/*
 * Maps settings items to Material icon values. Each constant fixes a kind, and invoke returns a
 * fixed IconValue for it without reading the context. Several kinds share an icon: kinds 0, 1 and
 * 3 all give BABY_BUGGY, and kinds 4, 13 and 14 give BARCODE.
 */
package app.settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue;

public final class SettingIcon extends Lambda<IconValue> implements Function1<SettingsContext, IconValue> {
	/**
	 * Kind numbers follow declaration order here, 0 to 26, and must match the case labels in
	 * invoke, so a new constant needs a new case.
	 */
	public static final SettingIcon childSection = new SettingIcon(0);
	public static final SettingIcon exitChildMode = new SettingIcon(1);
	public static final SettingIcon providerSettings = new SettingIcon(2);
	public static final SettingIcon enterChildMode = new SettingIcon(3);
	public static final SettingIcon childCode = new SettingIcon(4);
	public static final SettingIcon backup = new SettingIcon(5);
	public static final SettingIcon backupLocal = new SettingIcon(6);
	public static final SettingIcon backupLoadLocal = new SettingIcon(7);
	public static final SettingIcon backupCloud = new SettingIcon(8);
	public static final SettingIcon backupLoadCloud = new SettingIcon(9);
	public static final SettingIcon modules = new SettingIcon(10);
	public static final SettingIcon streamTech = new SettingIcon(11);
	public static final SettingIcon extendedSettings = new SettingIcon(12);
	public static final SettingIcon channelRestrict = new SettingIcon(13);
	public static final SettingIcon restrictedCode = new SettingIcon(14);
	public static final SettingIcon restrictFor = new SettingIcon(15);
	public static final SettingIcon lockEditing = new SettingIcon(16);
	public static final SettingIcon unlockEditing = new SettingIcon(17);
	public static final SettingIcon versionInfo = new SettingIcon(18);
	public static final SettingIcon systemSettings = new SettingIcon(19);
	public static final SettingIcon timeShiftInternal = new SettingIcon(20);
	public static final SettingIcon timeShiftVisual = new SettingIcon(21);
	public static final SettingIcon homeApp = new SettingIcon(22);
	public static final SettingIcon timeWarp = new SettingIcon(23);
	public static final SettingIcon waitForNet = new SettingIcon(24);
	public static final SettingIcon fixedScreenMode = new SettingIcon(25);
	public static final SettingIcon androidTv = new SettingIcon(26);

	/**
	 * Selects the icon; it is set once in the constructor and never changes.
	 */
	public final int kind;

	public SettingIcon(int kind) {
		super(1);
		this.kind = kind;
	}

	@Override
	public final IconValue invoke(SettingsContext it) {
		// Every call for a given kind returns the same icon. A kind outside 0 to 26 throws
		// NullPointerException.
		switch (kind) {
			case 0:
				return IconValue.BABY_BUGGY;
			case 1:
				return IconValue.BABY_BUGGY;
			case 2:
				return IconValue.SERVER_NETWORK;
			case 3:
				return IconValue.BABY_BUGGY;
			case 4:
				return IconValue.BARCODE;
			case 5:
				return IconValue.FILE_RESTORE;
			case 6:
				return IconValue.FILE_SEND;
			case 7:
				return IconValue.FILE_DOCUMENT;
			case 8:
				return IconValue.BRIEFCASE_UPLOAD;
			case 9:
				return IconValue.BRIEFCASE_DOWNLOAD;
			case 10:
				return IconValue.VIEW_MODULE;
			case 11:
				return IconValue.TELEVISION_CLASSIC;
			case 12:
				return IconValue.SETTINGS_OUTLINE;
			case 13:
				return IconValue.BARCODE;
			case 14:
				return IconValue.BARCODE;
			case 15:
				return IconValue.KEY;
			// Kinds 16 and 17 give the empty and ticked checkbox outlines to lockEditing and
			// unlockEditing, of which at most one is visible at a time.
			case 16:
				return IconValue.CHECKBOX_BLANK_OUTLINE;
			case 17:
				return IconValue.CHECKBOX_MARKED_OUTLINE;
			case 18:
				return IconValue.INFORMATION_OUTLINE;
			case 19:
				return IconValue.ANDROID;
			case 20:
				return IconValue.CLOCK_ALERT;
			case 21:
				return IconValue.CLOCK_START;
			case 22:
				return IconValue.HOME_OUTLINE;
			case 23:
				return IconValue.AV_TIMER;
			case 24:
				return IconValue.NETWORK_STRENGTH_4;
			case 25:
				return IconValue.RELATIVE_SCALE;
			case 26:
				return IconValue.TELEVISION_BOX;
			default:
				throw null;
		}
	}
}
