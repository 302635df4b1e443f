package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.MainApplication;
import app.channel.list.AppServices;
import app.media.ChromecastConnector;
import app.media.ChromecastState;
import app.text.TextChecks;
import app.guide.browse.ActivityRequest;
import app.guide.browse.CodeEntryDialog;
import app.guide.browse.InfoDialog;
import app.guide.browse.MessageDialog;
import app.player.input.DisplayModes;
import app.text.index.AppScope;
import app.text.index.IndexListDecoder;
import app.text.index.ProviderMenus;
import app.text.index.TimeFormat;
import app.common.ErrorReporter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

/**
 * Click and change handlers for settings items, chosen by kind. An unmatched kind throws
 * NullPointerException.
 */
public final class SettingAction extends Lambda<Unit> implements Function1<SettingsContext, Unit> {
	public static final SettingAction atvHomeSplit = new SettingAction(0);
	public static final SettingAction exitChildMode = new SettingAction(1);
	public static final SettingAction enterChildMode = new SettingAction(2);
	public static final SettingAction childCode = new SettingAction(3);
	public static final SettingAction backupLocal = new SettingAction(4);
	public static final SettingAction backupLoadLocal = new SettingAction(5);
	public static final SettingAction backupCloud = new SettingAction(6);
	public static final SettingAction backupLoadCloud = new SettingAction(7);
	public static final SettingAction moduleChromecast = new SettingAction(8);
	public static final SettingAction restrictedCode = new SettingAction(9);
	public static final SettingAction lockEditing = new SettingAction(10);
	public static final SettingAction unlockEditing = new SettingAction(11);
	public static final SettingAction timeShiftInternal = new SettingAction(12);
	public static final SettingAction timeShiftVisual = new SettingAction(13);
	public static final SettingAction serviceCode = new SettingAction(14);
	public static final SettingAction homeApp = new SettingAction(15);
	public static final SettingAction allowBadSsl = new SettingAction(16);
	public static final SettingAction installationNumber = new SettingAction(17);
	public static final SettingAction fixedScreenMode = new SettingAction(18);

	public final int kind;

	public SettingAction(int kind) {
		super(1);
		this.kind = kind;
	}

	@Override
	public final Unit invoke(SettingsContext it) {
		int sdk = Build.VERSION.SDK_INT;
		switch (kind) {
			case 0: {
				ProviderMenus menus = ProviderMenus.instance;
				Activity activity = it.activity;
				String message = MainApplication.context().getString(R.string.feature_requires_restart);
				menus.showToast(activity, message);
				return Unit.INSTANCE;
			}
			case 1:
				// The preference is written before the global flag. The activity is then finished
				// so that the screen is built again.
				SettingKey.preferences.edit().putBoolean(SettingKey.ChildMode.key, false).apply();
				AppServices.childMode = false;
				it.activity.finish();
				return Unit.INSTANCE;
			case 2:
				SettingKey.preferences.edit().putBoolean(SettingKey.ChildMode.key, true).apply();
				AppServices.childMode = true;
				it.activity.finish();
				return Unit.INSTANCE;
			case 3: {
				// Resets the child code to the default unless it is four digits
				SettingKey code = SettingKey.ChildCode;
				String value = code.getStored();
				if (value == null) {
					value = code.getDefault();
				}
				// A null code is left as it is.
				if (value != null && (value.length() != 4 || !TextChecks.isNumeric(value))) {
					SettingKey.preferences.edit().putString(code.key, code.getDefaultValue()).apply();
				}
				return Unit.INSTANCE;
			}
			case 4: {
				// Below API 19 both local backup actions do nothing.
				if (sdk >= 19) {
					Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
					intent.addCategory("android.intent.category.OPENABLE");
					intent.setType("text/plain");
					String name = kotlin.text.StringsKt.replace(MainApplication.app.getAppName(), ' ', '_', false);
					if (name.length() != 0) {
						name = name.toLowerCase();
					}
					// The file name is stamped using the server offset, so it follows the internal
					// time shift.
					intent.putExtra("android.intent.extra.TITLE", name + "-"
							+ TimeFormat.formatTimestamp(System.currentTimeMillis() + ErrorReporter.timeOffset)
							+ ".backup");
					// With no app able to handle the intent, the user sees an error toast instead
					// of a crash.
					if (intent.resolveActivity(it.activity.getPackageManager()) != null) {
						// The result comes back to onActivityResult with code 1012 for saving and
						// 1013 for loading. The handlers there must use the same numbers.
						it.activity.startActivityForResult(intent, 1012);
					} else {
						ProviderMenus menus = ProviderMenus.instance;
						Activity activity = it.activity;
						String message = MainApplication.context().getString(R.string.error_occurred);
						menus.showToast(activity, message);
					}
				}
				return Unit.INSTANCE;
			}
			case 5: {
				if (sdk >= 19) {
					Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
					intent.addCategory("android.intent.category.OPENABLE");
					intent.setType("text/plain");
					// 65 combines FLAG_GRANT_READ_URI_PERMISSION (1) and
					// FLAG_GRANT_PERSISTABLE_URI_PERMISSION (64).
					intent.setFlags(65);
					if (intent.resolveActivity(it.activity.getPackageManager()) != null) {
						it.activity.startActivityForResult(intent, 1013);
					} else {
						ProviderMenus menus = ProviderMenus.instance;
						Activity activity = it.activity;
						String message = MainApplication.context().getString(R.string.error_occurred);
						menus.showToast(activity, message);
					}
				}
				return Unit.INSTANCE;
			}
			case 6: {
				Activity activity = it.activity;
				ActivityRequest request = new ActivityRequest(activity, 10);
				ContextCallback callback = new ContextCallback(it, request);
				AppServices.runAsync(10, callback);
				return Unit.INSTANCE;
			}
			case 7: {
				String title = MainApplication.context().getString(R.string.cfg_section_backup);
				new MessageDialog(title, false).show(it.activity, null, new BackupCallback(it));
				return Unit.INSTANCE;
			}
			case 8: {
				SettingKey cast = SettingKey.ModuleChromecast;
				if (cast.isEnabled()) {
					Activity activity = it.activity;
					// A connection starts only when the module is on, no Chromecast state exists
					// yet, and the device is not a television. It is posted to the main handler.
					if (cast.isEnabled() && ChromecastState.current == null && !ProviderMenus.instance.isTelevision()) {
						ChromecastConnector connector = new ChromecastConnector(null, null, activity);
						ErrorReporter.mainHandler.getValue().post(connector);
					}
				}
				return Unit.INSTANCE;
			}
			case 9: {
				SettingKey code = SettingKey.ChannelRestrictCode;
				String value = code.getStored();
				if (value == null) {
					value = code.getDefault();
				}
				// An existing non-default code must be verified first. Otherwise the user is
				// prompted to set one, with the current value filled in.
				if (value != null && !Intrinsics.areEqual(value, code.getDefault())) {
					ProviderMenus.instance.unlockRestricted(it.activity, false, new RestrictedCodeCallback(it));
				} else {
					Activity activity = it.activity;
					String defaultValue = code.getDefault();
					String title = MainApplication.context().getString(R.string.cfg_set_restricted_code);
					MessageDialog dialog = new MessageDialog(title, true);
					String stored = code.getStored();
					MessageDialog.setMessage(dialog, stored == null ? code.getDefault() : stored, null, 2);
					dialog.show(activity, null, new RestrictedCodeListener(defaultValue));
				}
				return Unit.INSTANCE;
			}
			case 10: {
				SettingKey.preferences.edit().putBoolean(SettingKey.ChannelRestrictEdit.key, true).apply();
				Function0<Unit> onChanged = it.onChanged;
				// onChanged may be null.
				if (onChanged != null) {
					onChanged.invoke();
				}
				return Unit.INSTANCE;
			}
			case 11:
				ProviderMenus.instance.unlockRestricted(it.activity, true, new PipCallback(it));
				return Unit.INSTANCE;
			case 12:
				// Minutes become milliseconds, for example 180 × 60000 = 10,800,000.
				ErrorReporter.timeOffset = storedMinutes(SettingKey.TimeShiftFromUtcMin) * 60000L;
				return Unit.INSTANCE;
			case 13:
				ErrorReporter.clockOffset = storedMinutes(SettingKey.TimeShiftFromUtcMinVisual) * 60000L;
				return Unit.INSTANCE;
			case 14: {
				// While the application is locked, service-code entry does nothing.
				if (!MainApplication.context().isLocked()) {
					SettingKey dealer = SettingKey.DealerCode;
					String value = dealer.getStored();
					if (value == null) {
						value = dealer.getDefault();
					}
					if (value == null || kotlin.text.StringsKt.isBlank(value)) {
						new DealerCodeDialog().show(it.activity);
					} else {
						DealerCodeCallback callback = new DealerCodeCallback(value, it);
						new CodeEntryDialog("Service code", 0, callback, 2).show(it.activity);
					}
				}
				return Unit.INSTANCE;
			}
			case 15:
				ProviderMenus.instance.showHomeAppPicker(it.activity);
				return Unit.INSTANCE;
			case 16: {
				ProviderMenus menus = ProviderMenus.instance;
				Activity activity = it.activity;
				String message = MainApplication.context().getString(R.string.feature_requires_restart);
				menus.showToast(activity, message);
				return Unit.INSTANCE;
			}
			case 17: {
				String title = MainApplication.context().getString(R.string.show_installation_number);
				IndexListDecoder decoder = IndexListDecoder.instance;
				String uniqueId = AppScope.getDeviceId();
				String installation = decoder.decode(uniqueId);
				String device = Build.DEVICE;
				int number = AppServices.deviceNumber;
				kotlin.text.CharsKt.checkRadix(16);
				// The device number is shown in base 16, so 255 appears as "ff".
				String hex = Integer.toString(number, 16);
				String text = installation + "  " + device + " " + hex;
				new InfoDialog(title, text, false, null, 12).show(it.activity);
				return Unit.INSTANCE;
			}
			case 18:
				DisplayModes.instance.showSettings(it.activity);
				return Unit.INSTANCE;
			default:
				throw null;
		}
	}

	// Reads a minutes setting, falling back to its default when the stored value does not parse
	private static int storedMinutes(SettingKey setting) {
		String value = setting.getStored();
		if (value == null) {
			value = setting.getDefault();
		}
		long minutes;
		parse: {
			if (value != null) {
				try {
					minutes = Long.parseLong(value);
					break parse;
				} catch (NumberFormatException ignored) {
				}
			}
			String fallback = setting.getDefault();
			// A default that does not parse throws NumberFormatException, because only the stored
			// value is guarded.
			minutes = fallback == null ? 0L : Long.parseLong(fallback);
		}
		// The parsed long is narrowed to int.
		return (int) minutes;
	}
}
