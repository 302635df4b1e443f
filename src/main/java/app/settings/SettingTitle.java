/*
 * Produces the text of settings items, whether titles, notes or labels. Each constant fixes a
 * kind, and invoke builds the string for it on every call. Most kinds return a string resource
 * from MainApplication.context(), some join two resources as "a (b)" and a few return fixed text.
 * Module titles prefer provider labels, and kinds 40 and 48 compute the version age and device
 * details at call time. No case reads the context argument.
 */
package app.settings;

import app.text.index.CompatUtils;
import android.os.Build;

import app.MainApplication;
import app.channel.list.AppServices;
import app.common.ErrorReporter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

public final class SettingTitle extends Lambda<String> implements Function1<SettingsContext, String> {
	/**
	 * Kind numbers are in neither alphabetical nor screen order. They only need to match the case
	 * labels in invoke, and each of 0 to 62 is used once.
	 */
	public static final SettingTitle atvHomePreview = new SettingTitle(0);
	public static final SettingTitle atvHomeSplit = new SettingTitle(1);
	public static final SettingTitle atvHomeMediaLibrary = new SettingTitle(2);
	public static final SettingTitle childSection = new SettingTitle(3);
	public static final SettingTitle exitChildMode = new SettingTitle(4);
	public static final SettingTitle enterChildMode = new SettingTitle(5);
	public static final SettingTitle childCode = new SettingTitle(6);
	public static final SettingTitle childCategories = new SettingTitle(7);
	public static final SettingTitle removeSd = new SettingTitle(8);
	public static final SettingTitle backupSection = new SettingTitle(9);
	public static final SettingTitle backupLocal = new SettingTitle(10);
	public static final SettingTitle localLabel = new SettingTitle(11);
	public static final SettingTitle removeSdNote = new SettingTitle(12);
	public static final SettingTitle backupLoadLocal = new SettingTitle(13);
	public static final SettingTitle backupCloud = new SettingTitle(14);
	public static final SettingTitle cloudLabel = new SettingTitle(15);
	public static final SettingTitle backupLoadCloud = new SettingTitle(16);
	public static final SettingTitle removeSdHd = new SettingTitle(17);
	public static final SettingTitle modules = new SettingTitle(18);
	public static final SettingTitle moduleLive = new SettingTitle(19);
	public static final SettingTitle moduleTvGuide = new SettingTitle(20);
	public static final SettingTitle moduleArchive = new SettingTitle(21);
	public static final SettingTitle moduleVod = new SettingTitle(22);
	public static final SettingTitle moduleStudio = new SettingTitle(23);
	public static final SettingTitle modulePip = new SettingTitle(24);
	public static final SettingTitle removeSdHdNote = new SettingTitle(25);
	public static final SettingTitle moduleChromecast = new SettingTitle(26);
	public static final SettingTitle removeTz = new SettingTitle(27);
	public static final SettingTitle removeTzNote = new SettingTitle(28);
	public static final SettingTitle followIncludes = new SettingTitle(29);
	public static final SettingTitle removeDups = new SettingTitle(30);
	public static final SettingTitle extendedSettings = new SettingTitle(31);
	public static final SettingTitle removeDupsNote = new SettingTitle(32);
	public static final SettingTitle providerNoEpg = new SettingTitle(33);
	public static final SettingTitle quickStartCache = new SettingTitle(34);
	public static final SettingTitle autoStartLastChannel = new SettingTitle(35);
	public static final SettingTitle streamTech = new SettingTitle(36);
	public static final SettingTitle providerQuickSwitch = new SettingTitle(37);
	public static final SettingTitle channelRestrict = new SettingTitle(38);
	public static final SettingTitle restrictedCode = new SettingTitle(39);
	public static final SettingTitle versionInfo = new SettingTitle(40);
	public static final SettingTitle restrictFor = new SettingTitle(41);
	public static final SettingTitle lockEditing = new SettingTitle(42);
	public static final SettingTitle unlockEditing = new SettingTitle(43);
	public static final SettingTitle systemSettings = new SettingTitle(44);
	public static final SettingTitle runAtBoot = new SettingTitle(45);
	public static final SettingTitle autoSystemPip = new SettingTitle(46);
	public static final SettingTitle timeShiftInternal = new SettingTitle(47);
	public static final SettingTitle deviceInfo = new SettingTitle(48);
	public static final SettingTitle timeShiftVisual = new SettingTitle(49);
	public static final SettingTitle homeApp = new SettingTitle(50);
	public static final SettingTitle timeWarp = new SettingTitle(51);
	public static final SettingTitle allowBadSsl = new SettingTitle(52);
	public static final SettingTitle mediaSession = new SettingTitle(53);
	public static final SettingTitle mediaSessionNotif = new SettingTitle(54);
	public static final SettingTitle waitForNet = new SettingTitle(55);
	public static final SettingTitle fixedScreenMode = new SettingTitle(56);
	public static final SettingTitle providerSettings = new SettingTitle(57);
	public static final SettingTitle androidTv = new SettingTitle(58);
	public static final SettingTitle atvHomeRecentShows = new SettingTitle(59);
	public static final SettingTitle atvHomeRecentChannels = new SettingTitle(60);
	public static final SettingTitle atvHomeFavorites = new SettingTitle(61);
	public static final SettingTitle providerSettingsNote = new SettingTitle(62);

	/**
	 * Selects the case in invoke; it is final and set by the constructor.
	 */
	public final int kind;

	public SettingTitle(int kind) {
		super(1);
		this.kind = kind;
	}

	@Override
	public final String invoke(SettingsContext it) {
		// Strings are fetched on each call, not cached. An unmatched kind throws
		// NullPointerException.
		switch (kind) {
			case 0:
				return MainApplication.context().getString(R.string.premium_fea_pre_vid);
			case 1:
				return MainApplication.context().getString(R.string.atv_split_to_different_channels);
			case 2:
				return MainApplication.context().getString(R.string.settings_media_library);
			case 3: {
				// Joined as "child mode (parental control)", with both parts localized.
				String childMode = MainApplication.context().getString(R.string.cfg_child_mode);
				String parental = MainApplication.context().getString(R.string.parental_control);
				return childMode + " (" + parental + ")";
			}
			case 4:
				return MainApplication.context().getString(R.string.cfg_exit_child_mode);
			case 5:
				return MainApplication.context().getString(R.string.cfg_enter_child_mode);
			case 6:
				return MainApplication.context().getString(R.string.cfg_child_mode_number);
			case 7:
				return MainApplication.context().getString(R.string.cfg_child_categories);
			case 8:
				return MainApplication.context().getString(R.string.cfg_prov_remove_sd);
			case 9:
				return MainApplication.context().getString(R.string.cfg_section_backup);
			case 10:
				return MainApplication.context().getString(R.string.btn_backup_data);
			// Kinds 11 and 15 are fixed, untranslated labels, used as the first argument of the
			// two backup save items.
			case 11:
				return "local";
			// Kinds 12, 25 and 28 return the same note string, shared by the three provider-load
			// toggles.
			case 12:
				return MainApplication.context().getString(R.string.applies_to_provider_loded);
			case 13:
				return MainApplication.context().getString(R.string.btn_backup_load);
			// The local and cloud backup rows share texts: 10 and 14 both give btn_backup_data,
			// and 13 and 16 both give btn_backup_load. The local and cloud labels tell them apart.
			case 14:
				return MainApplication.context().getString(R.string.btn_backup_data);
			case 15:
				return "cloud";
			case 16:
				return MainApplication.context().getString(R.string.btn_backup_load);
			case 17:
				return MainApplication.context().getString(R.string.cfg_prov_remove_sd_hd);
			case 18:
				return MainApplication.context().getString(R.string.enabled_modules);
			case 19: {
				// Provider-supplied module titles take precedence
				String title = MainApplication.labels.get("live");
				if (title == null) {
					title = MainApplication.context().getString(R.string.menu_live);
				}
				return title;
			}
			// Unlike live, archive and VOD, the TV guide title does not consult
			// MainApplication.labels.
			case 20:
				return MainApplication.context().getString(R.string.menu_tv_guide);
			case 21: {
				String title = MainApplication.labels.get("archive");
				if (title == null) {
					title = MainApplication.context().getString(R.string.menu_archive);
				}
				return title;
			}
			// Falls back to the media library string, the same one that kind 2 returns.
			case 22: {
				String title = MainApplication.labels.get("vod");
				if (title == null) {
					title = MainApplication.context().getString(R.string.settings_media_library);
				}
				return title;
			}
			case 23:
				return MainApplication.context().getString(R.string.studio_mode_title);
			case 24:
				return MainApplication.context().getString(R.string.player_menu_pip_title);
			case 25:
				return MainApplication.context().getString(R.string.applies_to_provider_loded);
			case 26:
				return "Chromecast";
			case 27:
				return MainApplication.context().getString(R.string.cfg_prov_remove_tz);
			case 28:
				return MainApplication.context().getString(R.string.applies_to_provider_loded);
			case 29:
				return MainApplication.context().getString(R.string.cfg_prov_follow_includes);
			case 30:
				return MainApplication.context().getString(R.string.cfg_ch_remove_dups);
			case 31:
				return MainApplication.context().getString(R.string.settings_extended);
			case 32:
				return MainApplication.context().getString(R.string.applies_to_final_ch_list);
			case 33:
				return MainApplication.context().getString(R.string.disable_provider_epg);
			case 34:
				return MainApplication.context().getString(R.string.reuse_cache_for_quick_start);
			case 35:
				return MainApplication.context().getString(R.string.settings_extended_auto_start_last_channel);
			case 36:
				return MainApplication.context().getString(R.string.cfg_stream_tech);
			case 37:
				return MainApplication.context().getString(R.string.menu_qs_provider_cfg);
			case 38:
				return MainApplication.context().getString(R.string.ch_man_restrict_access);
			case 39:
				return MainApplication.context().getString(R.string.cfg_set_restricted_code);
			// Counts days since CompatUtils.installTime on the shifted clock, that is, the current
			// time plus ErrorReporter.timeOffset. For example, an age of 3 days 5 hours is
			// 277,200,000 ms, and integer division by 86,400,000 gives 3. factor is 1, so the
			// divisor stays one day.
			case 40: {
				String version = MainApplication.context().versionName();
				long age = System.currentTimeMillis() + ErrorReporter.timeOffset - CompatUtils.installTime();
				double dayMillis = 86400000L;
				double factor = 1;
				return version + " released " + age / (long) (dayMillis * factor) + " days ago";
			}
			case 41:
				return MainApplication.context().getString(R.string.duration_to_keep_access);
			// lockEditing and unlockEditing share the lock_editing text; only their icons and
			// visibility differ.
			case 42:
				return MainApplication.context().getString(R.string.lock_editing);
			case 43:
				return MainApplication.context().getString(R.string.lock_editing);
			case 44:
				return MainApplication.context().getString(R.string.cfg_sys_settings);
			case 45:
				return MainApplication.context().getString(R.string.settings_run_at_boot);
			case 46:
				return MainApplication.context().getString(R.string.cfg_auto_start_system_pip);
			// Kinds 47 and 49 label the two time-shift items. The suffix separates the internal
			// value from the displayed one, which SettingAction kinds 12 and 13 load into
			// timeOffset and clockOffset.
			case 47: {
				String shift = MainApplication.context().getString(R.string.cfg_time_shift_from_utc);
				String internal = MainApplication.context().getString(R.string.internal_value);
				return shift + " (" + internal + ")";
			}
			// The result is DEVICE/MODEL/MANUFACTURER/SDK/, then deviceNumber in base 16, a line
			// break and the account id, e.g. "x/y/z/30/1f\n" followed by the id.
			case 48: {
				StringBuilder builder = new StringBuilder().append(Build.DEVICE).append("/").append(Build.MODEL)
						.append("/").append(Build.MANUFACTURER).append("/").append(Build.VERSION.SDK_INT)
						.append("/");
				// deviceNumber is widened to long before formatting, so a negative number keeps
				// its sign, as in SettingAction kind 17's Integer.toString of the same field.
				long number = AppServices.deviceNumber;
				kotlin.text.CharsKt.checkRadix(16);
				String hex = Long.toString(number, 16);
				StringBuilder withNumber = builder.append(hex).append("\n");
				// While the context is locked, the second line is empty and only the device
				// details and hex number remain.
				return withNumber.append(MainApplication.context().isLocked() ? "" : MainApplication.account().id()).toString();
			}
			// Follows the pattern of kind 47, with the displayed-value label instead of the
			// internal one.
			case 49: {
				String shift = MainApplication.context().getString(R.string.cfg_time_shift_from_utc);
				String displayed = MainApplication.context().getString(R.string.displayed_value);
				return shift + " (" + displayed + ")";
			}
			case 50:
				return MainApplication.context().getString(R.string.cfg_ext_app_on_home);
			// Combines time_warp with the live header, as "<time warp> (<live>)".
			case 51: {
				String warp = MainApplication.context().getString(R.string.time_warp);
				String live = MainApplication.context().getString(R.string.browse_description_header_live);
				return warp + " (" + live + ")";
			}
			case 52:
				return MainApplication.context().getString(R.string.allow_bad_ssl);
			// Kinds 26, 53, 54 and 58 are fixed product or API names, not resources.
			case 53:
				return "MediaSession";
			case 54:
				return "MediaSession (Notification)";
			case 55:
				return MainApplication.context().getString(R.string.wait_for_network_live);
			case 56:
				return MainApplication.context().getString(R.string.use_fixed_screen_res);
			case 57:
				return MainApplication.context().getString(R.string.cfg_prov_settings);
			case 58:
				return "Android TV";
			// Kinds 59 and 60 share the continue prefix and differ only in the bracketed content
			// type.
			case 59: {
				String resume = MainApplication.context().getString(R.string.cat_vr_continue);
				String shows = MainApplication.context().getString(R.string.category_desc_exact_tv_shows);
				return resume + " (" + shows + ")";
			}
			case 60: {
				String resume = MainApplication.context().getString(R.string.cat_vr_continue);
				String channels = MainApplication.context().getString(R.string.category_desc_tv_channel);
				return resume + " (" + channels + ")";
			}
			case 61:
				return MainApplication.context().getString(R.string.category_fav_channels);
			// Returns the note shown under the provider settings section.
			case 62:
				return MainApplication.context().getString(R.string.cfg_prov_settings_desc);
			default:
				throw null;
		}
	}
}
