package app.settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import m.b.a.a.b;

/**
 * Icons for settings items, chosen by kind. An unmatched kind throws NullPointerException.
 */
public final class SettingIcon extends Lambda<b> implements Function1<SettingsContext, b> {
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

	public final int kind;

	public SettingIcon(int kind) {
		super(1);
		this.kind = kind;
	}

	@Override
	public final b invoke(SettingsContext it) {
		switch (kind) {
			case 0:
				// The child section, exit and enter all use the same icon, so only their titles
				// and visibility tell them apart.
				return b.BABY_BUGGY;
			case 1:
				return b.BABY_BUGGY;
			case 2:
				return b.SERVER_NETWORK;
			case 3:
				return b.BABY_BUGGY;
			case 4:
				return b.BARCODE;
			case 5:
				return b.FILE_RESTORE;
			case 6:
				return b.FILE_SEND;
			case 7:
				return b.FILE_DOCUMENT;
			case 8:
				return b.BRIEFCASE_UPLOAD;
			case 9:
				return b.BRIEFCASE_DOWNLOAD;
			case 10:
				return b.VIEW_MODULE;
			case 11:
				return b.TELEVISION_CLASSIC;
			case 12:
				return b.SETTINGS_OUTLINE;
			case 13:
				// Channel restriction and the restricted code reuse the barcode icon of the child
				// code.
				return b.BARCODE;
			case 14:
				return b.BARCODE;
			case 15:
				return b.KEY;
			case 16:
				return b.CHECKBOX_BLANK_OUTLINE;
			case 17:
				return b.CHECKBOX_MARKED_OUTLINE;
			case 18:
				return b.INFORMATION_OUTLINE;
			case 19:
				return b.ANDROID;
			case 20:
				return b.CLOCK_ALERT;
			case 21:
				return b.CLOCK_START;
			case 22:
				return b.HOME_OUTLINE;
			case 23:
				return b.AV_TIMER;
			case 24:
				return b.NETWORK_STRENGTH_4;
			case 25:
				return b.RELATIVE_SCALE;
			case 26:
				return b.TELEVISION_BOX;
			default:
				throw null;
		}
	}
}
