/*
 * Decides whether settings items are shown. Each constant fixes a kind, and invoke returns a
 * Boolean built from the SettingsContext flags (restricted, advanced, preset, managed), stored
 * SettingKey toggles, the API level and device checks. visible starts false and is set true only
 * by branches whose tests all pass, so each ternary "? true : visible" yields false when its test
 * fails.
 */
package app.settings;

import android.os.Build;

import app.media.CatchupSupport;
import app.text.index.ProviderMenus;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import runtime.RuntimeFlags;

public final class SettingVisibility extends Lambda<Boolean> implements Function1<SettingsContext, Boolean> {
	public static final SettingVisibility childSection = new SettingVisibility(0);
	public static final SettingVisibility exitChildMode = new SettingVisibility(1);
	public static final SettingVisibility enterChildMode = new SettingVisibility(2);
	public static final SettingVisibility childCode = new SettingVisibility(3);
	public static final SettingVisibility childCategories = new SettingVisibility(4);
	public static final SettingVisibility backup = new SettingVisibility(5);
	public static final SettingVisibility backupLocal = new SettingVisibility(6);
	public static final SettingVisibility backupLoadLocal = new SettingVisibility(7);
	public static final SettingVisibility modules = new SettingVisibility(8);
	public static final SettingVisibility followIncludes = new SettingVisibility(9);
	public static final SettingVisibility removeDups = new SettingVisibility(10);
	public static final SettingVisibility providerNoEpg = new SettingVisibility(11);
	public static final SettingVisibility quickStartCache = new SettingVisibility(12);
	public static final SettingVisibility streamTech = new SettingVisibility(13);
	public static final SettingVisibility providerQuickSwitch = new SettingVisibility(14);
	public static final SettingVisibility channelRestrict = new SettingVisibility(15);
	public static final SettingVisibility restrictedCode = new SettingVisibility(16);
	public static final SettingVisibility restrictFor = new SettingVisibility(17);
	public static final SettingVisibility lockEditing = new SettingVisibility(18);
	public static final SettingVisibility unlockEditing = new SettingVisibility(19);
	public static final SettingVisibility systemSettings = new SettingVisibility(20);
	public static final SettingVisibility runAtBoot = new SettingVisibility(21);
	public static final SettingVisibility autoSystemPip = new SettingVisibility(22);
	public static final SettingVisibility timeShiftInternal = new SettingVisibility(23);
	public static final SettingVisibility timeShiftVisual = new SettingVisibility(24);
	public static final SettingVisibility homeApp = new SettingVisibility(25);
	public static final SettingVisibility timeWarp = new SettingVisibility(26);
	public static final SettingVisibility allowBadSsl = new SettingVisibility(27);
	public static final SettingVisibility mediaSession = new SettingVisibility(28);
	public static final SettingVisibility mediaSessionNotif = new SettingVisibility(29);
	public static final SettingVisibility waitForNet = new SettingVisibility(30);
	public static final SettingVisibility fixedScreenMode = new SettingVisibility(31);
	public static final SettingVisibility androidTv = new SettingVisibility(32);
	public static final SettingVisibility atvHomeRecentShows = new SettingVisibility(33);

	public final int kind;

	public SettingVisibility(int kind) {
		super(1);
		this.kind = kind;
	}

	@Override
	public final Boolean invoke(SettingsContext it) {
		// The API level is read once for the checks in kinds 6, 7, 22, 31 and 32.
		int sdk = Build.VERSION.SDK_INT;
		boolean visible = false;
		switch (kind) {
			case 0:
				return !it.restricted;
			case 1:
				return SettingKey.ChildMode.isEnabled();
			case 2:
				// Entering child mode needs a code that differs from the default
				if (!SettingKey.ChildMode.isEnabled()) {
					SettingKey code = SettingKey.ChildCode;
					String stored = code.getStored();
					// With no stored code, the default is compared with itself and the item stays
					// hidden. It appears once a code different from the default is stored and
					// ChildMode is off.
					if (!Intrinsics.areEqual(stored == null ? code.getDefault() : stored, code.getDefault())) {
						visible = true;
					}
				}
				return visible;
			case 3:
				return !SettingKey.ChildMode.isEnabled();
			case 4:
				return !SettingKey.ChildMode.isEnabled();
			case 5:
				if (!it.restricted) {
					if (RuntimeFlags.studioMode) {
						visible = true;
					}
				}
				return visible;
			// Local backup items need API 19, matching the document intents in SettingAction, and
			// a non-television device.
			case 6:
				return sdk >= 19 && !ProviderMenus.instance.isTelevision() ? true : visible;
			case 7:
				return sdk >= 19 && !ProviderMenus.instance.isTelevision() ? true : visible;
			case 8:
				return it.advanced;
			case 9:
				// followIncludes and providerQuickSwitch (kinds 9 and 14) share this test:
				// advanced, and neither preset nor managed.
				return it.advanced && !it.preset && !it.managed ? true : visible;
			case 10:
				return !it.restricted && !it.preset && !it.managed ? true : visible;
			case 11:
				return it.advanced;
			case 12:
				return !it.restricted;
			case 13:
				return it.advanced;
			case 14:
				return it.advanced && !it.preset && !it.managed ? true : visible;
			case 15:
				return !it.restricted;
			case 16:
				return !it.restricted;
			case 17:
				return !it.restricted;
			case 18:
				// Kinds 18 and 19 differ only in the ChannelRestrictEdit test, so at most one of
				// lockEditing and unlockEditing is visible. Both are hidden when the context is
				// restricted, managed or preset.
				return !it.restricted && !it.managed && !it.preset && !SettingKey.ChannelRestrictEdit.isEnabled() ? true : visible;
			case 19:
				return !it.restricted && !it.managed && !it.preset && SettingKey.ChannelRestrictEdit.isEnabled() ? true : visible;
			case 20:
				return !it.restricted;
			case 21:
				return !it.restricted && !it.managed && !it.preset ? true : visible;
			case 22:
				// Auto system PiP is shown from API 26 regardless of the context flags.
				return sdk >= 26 ? true : visible;
			case 23:
				return it.advanced;
			case 24:
				return it.advanced;
			case 25:
				return !it.restricted;
			case 26:
				// timeWarp needs catch-up support and the advanced flag, while kind 33 checks
				// catch-up support alone.
				return CatchupSupport.instance.isAvailable() && it.advanced ? true : visible;
			case 27:
				return !it.preset && it.advanced ? true : visible;
			case 28:
				return it.advanced;
			case 29:
				// The notification variant follows the MediaSession toggle, so it disappears when
				// MediaSession is switched off.
				return it.advanced && SettingKey.MediaSession.isEnabled() ? true : visible;
			case 30:
				return it.advanced;
			case 31:
				if (!it.restricted) {
					// Fixed screen mode needs an unrestricted context, tvModeOrOverride true and
					// API 23. Below API 23, OptionListSource returns no modes.
					if (ProviderMenus.tvModeOrOverride.getValue().booleanValue() && sdk >= 23) {
						visible = true;
					}
				}
				return visible;
			case 32:
				// The Android TV section needs all four conditions: an unrestricted context, a
				// television device, API 26 and RuntimeFlags.boxPiPSupported.
				if (!it.restricted && ProviderMenus.instance.isTelevision() && sdk >= 26) {
					if (RuntimeFlags.boxPiPSupported) {
						visible = true;
					}
				}
				return visible;
			case 33:
				return CatchupSupport.instance.isAvailable();
			default:
				// Kinds outside 0 to 33 throw NullPointerException.
				throw null;
		}
	}
}
