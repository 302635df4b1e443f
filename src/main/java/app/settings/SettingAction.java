/*
 * Runs the click and change handlers of settings items. Each static constant fixes a kind, and
 * invoke switches on it to read and write stored settings through SettingKey, update shared static
 * state such as AppServices.childMode and the ErrorReporter offsets, or open dialogs, pickers and
 * document intents on the activity from the SettingsContext. Kinds 19 to 24 go on to
 * invokeListAction, which routes each to its own private method. Every branch returns Unit or
 * throws. Work that outlives the call is handed to AppServices.runAsync, the main handler or
 * activity results.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.MainApplication;
import app.channel.list.AppServices;
import app.channel.list.CategoryEntry;
import app.channel.list.ChannelEntry;
import app.channel.list.ChannelMaintenance;
import app.channel.list.ChannelStore;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.text.index.TextSettings;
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

import java.util.ArrayList;
import java.util.List;

/**
 * SettingAction is a function type that performs an action on settings context.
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
    /**
     * The list actions use kinds 19 to 24 in declaration order, and invokeListAction reduces them
     * to indexes 0 to 5.
     */
    public final static SettingAction RECOMMEND_DISABLING = new SettingAction(19);
    public final static SettingAction SORT_CHANNELS = new SettingAction(20);
    public final static SettingAction FAV_TOP_CHANNELS = new SettingAction(21);
    public final static SettingAction PROCESS_CHANNELS = new SettingAction(22);
    public final static SettingAction REQUEST_STORAGE = new SettingAction(23);
    public final static SettingAction CLEAR_CACHE = new SettingAction(24);

	public final int kind;

	public SettingAction(int kind) {
		super(1);
		this.kind = kind;
	}

	@Override
	public final Unit invoke(SettingsContext it) {
		// The API level is read once, so the document-intent branches can gate on API 19.
		int sdk = Build.VERSION.SDK_INT;
		switch (kind) {
			// Only shows a restart-required toast; kind 16 uses the same message.
			case 0: {
				ProviderMenus menus = ProviderMenus.instance;
				Activity activity = it.activity;
				String message = MainApplication.context().getString(R.string.feature_requires_restart);
				menus.showToast(activity, message);
				return Unit.INSTANCE;
			}
			// Writes the preference and mirrors it in AppServices.childMode, so code reading that
			// field sees the change at once. The activity is then finished, closing the current
			// screen.
			case 1:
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
				// For example, "12a4" or "123" is replaced by the default value, while "1234" is
				// kept. When there is neither a stored value nor a default, nothing is written.
				if (value != null && (value.length() != 4 || !TextChecks.isNumeric(value))) {
					SettingKey.preferences.edit().putString(code.key, code.getDefaultValue()).apply();
				}
				return Unit.INSTANCE;
			}
			case 4: {
				// The document intents exist only from API 19; below that the click does nothing.
				if (sdk >= 19) {
					Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
					intent.addCategory("android.intent.category.OPENABLE");
					intent.setType("text/plain");
					// Builds a suggested file name with spaces turned into underscores and the
					// name lowercased. For example, the app name "My TV" gives "my_tv-", then the
					// formatted time shifted by ErrorReporter.timeOffset, then ".backup".
					String name = kotlin.text.StringsKt.replace(MainApplication.app.getAppName(), ' ', '_', false);
					if (name.length() != 0) {
						name = name.toLowerCase();
					}
					intent.putExtra("android.intent.extra.TITLE", name + "-"
							+ TimeFormat.formatTimestamp(System.currentTimeMillis() + ErrorReporter.timeOffset)
							+ ".backup");
					// When no app can handle the intent, a toast is shown instead. The chosen
					// document comes back in the activity's result with request code 1012, so that
					// code must stay in step with the result handler.
					if (intent.resolveActivity(it.activity.getPackageManager()) != null) {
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
					intent.setFlags(65);
					// Uses the same fallback as saving; the opened document comes back with
					// request code 1013.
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
				// The request and callback are handed to AppServices.runAsync, so the work runs
				// after invoke has returned.
				ActivityRequest request = new ActivityRequest(activity, 10);
				ContextCallback callback = new ContextCallback(it, request);
				AppServices.runAsync(10, callback);
				return Unit.INSTANCE;
			}
			case 7: {
				String title = MainApplication.context().getString(R.string.cfg_section_backup);
				// Loading from the cloud starts with a message dialog titled with the backup
				// section name. The dialog is given a BackupCallback that holds the context.
				new MessageDialog(title, false).show(it.activity, null, new BackupCallback(it));
				return Unit.INSTANCE;
			}
			case 8: {
				SettingKey cast = SettingKey.ModuleChromecast;
				if (cast.isEnabled()) {
					Activity activity = it.activity;
					// A connector is posted to the main thread only when the module is enabled,
					// ChromecastState.current is null and the device is not a television.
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
				// When a non-default code is stored, the user must first pass unlockRestricted.
				// With only the default in place, a dialog prefilled with the current value is
				// shown instead, and RestrictedCodeListener is given the default value.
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
				// After the flag is stored, onChanged is invoked if it is set, so whatever it
				// refreshes sees the new value. SettingVisibility kinds 18 and 19 read this flag
				// to show either the lock item or the unlock item.
				SettingKey.preferences.edit().putBoolean(SettingKey.ChannelRestrictEdit.key, true).apply();
				Function0<Unit> onChanged = it.onChanged;
				if (onChanged != null) {
					onChanged.invoke();
				}
				return Unit.INSTANCE;
			}
			case 11:
				// Unlocking goes through unlockRestricted with a PipCallback holding the context,
				// unlike kind 10, which writes the flag directly.
				ProviderMenus.instance.unlockRestricted(it.activity, true, new PipCallback(it));
				return Unit.INSTANCE;
			case 12:
				// Minutes become milliseconds: a stored "-90" gives -90 × 60000 = -5,400,000.
				// timeOffset is also added to the clock in the backup file name and in the version
				// title's age.
				ErrorReporter.timeOffset = storedMinutes(SettingKey.TimeShiftFromUtcMin) * 60000L;
				return Unit.INSTANCE;
			case 13:
				// Applies the same conversion to the displayed offset, stored in clockOffset
				// instead.
				ErrorReporter.clockOffset = storedMinutes(SettingKey.TimeShiftFromUtcMinVisual) * 60000L;
				return Unit.INSTANCE;
			case 14: {
				// Nothing happens while the application context reports locked. A missing or blank
				// dealer code opens DealerCodeDialog. Otherwise a code entry dialog titled Service
				// code is shown, and DealerCodeCallback receives the stored code.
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
				String hex = Integer.toString(number, 16);
				// The text is the decoded device id, two spaces, Build.DEVICE, a space and
				// deviceNumber in base 16, e.g. 255 gives ff and -255 gives -ff.
				String text = installation + "  " + device + " " + hex;
				new InfoDialog(title, text, false, null, 12).show(it.activity);
				return Unit.INSTANCE;
			}
			case 18:
				DisplayModes.instance.showSettings(it.activity);
				return Unit.INSTANCE;
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				return invokeListAction(kind - 19, it);
			default:
				throw null;
		}
	}

    /** The list actions (RECOMMEND_DISABLING … CLEAR_CACHE), numbered from 0. */
    private Unit invokeListAction(int index, SettingsContext ctx) {
        // An index outside 0 to 5 throws NullPointerException; invoke only passes 0 to 5.
        switch (index) {
            case 0:
                return invoke$Lambda0(ctx);
            case 1:
                return invoke$Lambda1(ctx);
            case 2:
                return invoke$Lambda2(ctx);
            case 3:
                return invoke$Lambda3(ctx);
            case 4:
                return invoke$Lambda4(ctx);
            case 5:
                return invoke$Lambda5(ctx);
            default:
                throw null;
        }
    }

    /**
     * Checks the list card mode. The value is read with getValue and falls back to the default
     * when absent or unparsable. A toast recommending disabling is shown for any mode other than 0
     * or 4, e.g. "2" shows it and "4" does not.
     */
    private Unit invoke$Lambda0(SettingsContext ctx) {
        List<Integer> drawMode = kotlin.collections.CollectionsKt.listOf(new Integer[]{0, 4});
        SettingKey key = SettingKey.ListViewCards;
        String listViewCards = key.getValue();
        if (listViewCards == null) {
            listViewCards = key.getDefaultValue();
        }
        long drawModeNum;
        parse: {
            if (listViewCards != null) {
                try {
                    drawModeNum = Long.parseLong(listViewCards);
                    break parse;
                } catch (NumberFormatException ignore) {
                    // fall back to the default value
                }
            }
            String recommended = key.getDefaultValue();
            drawModeNum = recommended == null ? 0L : Long.parseLong(recommended);
        }
        // The long is narrowed to int before the lookup. With no parsable value and no default the
        // mode is 0, which needs no toast.
        if (!drawMode.contains((int) drawModeNum)) {
            ProviderMenus menus = ProviderMenus.INSTANCE;
            Activity activity = ctx.activity;
            String string = MainApplication.getContext().getString(R.string.recommend_disabling_item_description);
            menus.showToast(activity, string);
        }
        return Unit.INSTANCE;
    }

    /**
     * Copies the stored sort mode into the static TextSettings.sortMode, so readers of that field
     * see the current setting.
     */
    private Unit invoke$Lambda1(SettingsContext ctx) {
        TextSettings.SortMode sortMode = SettingKey.ChannelSortMode.getSortMode();
        TextSettings.sortMode = sortMode;
        return Unit.INSTANCE;
    }

    /**
     * Mirrors the ChannelFavTop toggle into TextSettings.favTopValue.
     */
    private Unit invoke$Lambda2(SettingsContext ctx) {
        TextSettings.favTopValue = SettingKey.ChannelFavTop.isEnabled();
        return Unit.INSTANCE;
    }

    /**
     * Maps every listed channel and category to its entry, keeps those whose icon is non-null,
     * gives each a visibility object and counts them together. For example, 12 channels and 3
     * categories with icons show the channels_processed string followed by ": 15".
     */
    private Unit invoke$Lambda3(SettingsContext ctx) {
        Iterable<Channel> channels = ChannelStore.listChannels(AppServices.channelStore, null, false, true, 3);
        ArrayList<ChannelEntry> all = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(channels, 10));
        for (Channel channel : channels) {
            all.add(AppServices.channelMapper.mapChannel(channel));
        }
        ArrayList<ChannelEntry> suggested = new ArrayList<>();
        for (ChannelEntry elem : all) {
            if (elem.icon != null) {
                suggested.add(elem);
            }
        }
        int counter = 0;
        for (ChannelEntry entry : suggested) {
            entry.setVisibility(ChannelIconVisibility.INSTANCE);
            counter++;
        }

        Iterable<ChannelGroup> groups = ChannelStore.listCategories(AppServices.channelStore, false, true, 1);
        ArrayList<CategoryEntry> all2 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(groups, 10));
        for (ChannelGroup group : groups) {
            all2.add(AppServices.channelMapper.mapCategory(group));
        }
        ArrayList<CategoryEntry> suggested2 = new ArrayList<>();
        for (CategoryEntry elem2 : all2) {
            if (elem2.icon != null) {
                suggested2.add(elem2);
            }
        }
        for (CategoryEntry entry2 : suggested2) {
            entry2.setVisibility(CategoryIconVisibility.INSTANCE);
            counter++;
        }

        ProviderMenus menus = ProviderMenus.INSTANCE;
        Activity activity = ctx.activity;
        String string = MainApplication.getContext().getString(R.string.channels_processed);
        menus.showToast(activity, string + ": " + counter);
        return Unit.INSTANCE;
    }

    /**
     * On API 23+ the storage read permission is checked first. If it is missing, a toast asks the
     * user to grant it, the system request is made with code 1001 and nothing else runs, so the
     * action must be triggered again after granting. With the permission, or below API 23, an
     * ActivityRequestTask is queued on AppServices.runAsync.
     */
    private Unit invoke$Lambda4(SettingsContext c) {
        Activity activity = c.activity;

        boolean ok = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {"android.permission.READ_EXTERNAL_STORAGE"};
            boolean all = true;
            for (String perm : perms) {
                if (!(activity.checkSelfPermission(perm) == 0)) {
                    all = false;
                    break;
                }
            }
            if (!all) {
                ProviderMenus menus = ProviderMenus.INSTANCE;
                String string = MainApplication.getContext().getString(R.string.error_require_file_permission_grant_and_try_again);
                menus.showToast(activity, string);

                activity.requestPermissions(perms, 1001);
                ok = false;
            }
        }

        if (ok) {
            ActivityRequest request = new ActivityRequest(c.activity, 0, 2);
            AppServices.runAsync(10, new ActivityRequestTask(request, c));
        }

        return Unit.INSTANCE;
    }

    /**
     * Clears ChannelMaintenance.cleaner; no feedback is shown.
     */
    private Unit invoke$Lambda5(SettingsContext ctx) {
        ChannelMaintenance.cleaner.clear();
        return Unit.INSTANCE;
    }

	// Reads a minutes setting, falling back to its default when the stored value does not parse
	private static int storedMinutes(SettingKey setting) {
		// A stored value wins over the default. If it does not parse as a long, the default is
		// parsed instead, and with no default the result is 0. The long is cast to int, which
		// holds every offset the time-shift lists offer (-720 to 720).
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
			minutes = fallback == null ? 0L : Long.parseLong(fallback);
		}
		return (int) minutes;
	}
}
