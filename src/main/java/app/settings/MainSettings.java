/*
 * Builds the tree of the extended settings screen. The constructor creates a root item titled by
 * SettingTitle.extendedSettings, and its children are the eleven sections that sections() returns.
 * Each section holds its own child items. Every item is described by positional constructor
 * arguments that point at shared function singletons: SettingTitle for text, SettingIcon for the
 * icon, SettingKey for the stored preference, OptionListSource for choice lists, SettingVisibility
 * for when the item shows and SettingAction for what runs. Each call of sections() allocates new
 * items and arrays, but the function objects they reference are always the same static instances.
 */
package app.settings;

import app.tv.main.settings.UserSources;

public final class MainSettings extends SettingItem {
	/**
	 * The root has no SettingKey, visibility or action. Besides its title and icon, only the
	 * eleventh argument is filled, with the list of sections.
	 */
	public MainSettings() {
		super(null, SettingTitle.extendedSettings, null, SettingIcon.extendedSettings, null, null, false, null, null,
				null, kotlin.collections.CollectionsKt.listOf(sections()), null, null, null, false, null, null, 130037);
	}

	// Builds the top-level sections of the extended settings screen
	private static SettingItem[] sections() {
		// The array length must equal the number of sections assigned below. An index left
		// unassigned would stay null inside the list handed to the root.
		SettingItem[] sections = new SettingItem[11];
		// The version row has no key of its own. Its title and subtitle are computed texts
		// (release age and device details, SettingTitle kinds 40 and 48), and installationNumber
		// sits in the thirteenth slot. serviceCode is the only action passed in the sixteenth slot
		// anywhere in this tree.
		sections[0] = new SettingItem(null, SettingTitle.versionInfo, SettingTitle.deviceInfo, SettingIcon.versionInfo,
				null, null, false, null, null, null, null, null, SettingAction.installationNumber, null, false,
				SettingAction.serviceCode, null, 94193);

		// Provider items are plain toggles bound to SettingKey values, and four of them carry a
		// note subtitle. The first three have no visibility function, so they show whenever the
		// section does, while the last four each carry their own SettingVisibility.
		SettingItem[] providerItems = new SettingItem[7];
		providerItems[0] = new SettingItem(null, SettingTitle.removeSd, SettingTitle.removeSdNote, null,
				SettingKey.RemoveSD, null, false, null, null, null, null, null, null, null, false, null, null, 131049);
		// removeSdHdNote, like removeSdNote and removeTzNote, resolves to the same
		// applies_to_provider_loded string.
		providerItems[1] = new SettingItem(null, SettingTitle.removeSdHd, SettingTitle.removeSdHdNote, null,
				SettingKey.RemoveSDifHD, null, false, null, null, null, null, null, null, null, true, null, null, 114665);
		providerItems[2] = new SettingItem(null, SettingTitle.removeTz, SettingTitle.removeTzNote, null,
				SettingKey.RemoveTZ, null, false, null, null, null, null, null, null, null, true, null, null, 114665);
		providerItems[3] = new SettingItem(null, SettingTitle.followIncludes, null, null, SettingKey.FollowIncludes,
				null, false, null, null, SettingVisibility.followIncludes, null, null, null, null, false, null, null,
				130541);
		providerItems[4] = new SettingItem(null, SettingTitle.removeDups, SettingTitle.removeDupsNote, null,
				SettingKey.RemoveDups, null, false, null, null, SettingVisibility.removeDups, null, null, null, null, true,
				null, null, 114153);
		providerItems[5] = new SettingItem(null, SettingTitle.providerNoEpg, null, null, SettingKey.ProviderNoEpg, null,
				false, null, null, SettingVisibility.providerNoEpg, null, null, null, null, false, null, null, 130541);
		providerItems[6] = new SettingItem(null, SettingTitle.quickStartCache, null, null, SettingKey.QuickStartCache,
				null, false, null, null, SettingVisibility.quickStartCache, null, null, null, null, false, null, null,
				130541);
		// The note under this section comes from its own title constant, separate from the notes
		// on the items inside it.
		// The lists of the user's own guide and VOD addresses (UserSources) follow the items.
		sections[1] = new SettingItem(null, SettingTitle.providerSettings, SettingTitle.providerSettingsNote,
				SettingIcon.providerSettings, null, null, false, null, null, null,
				kotlin.collections.CollectionsKt.plus(kotlin.collections.CollectionsKt.listOf(providerItems), UserSources.rows), null, null,
				null, false, null, null, 130033);

		// The auto-start toggle sits directly among the sections with no visibility function, so
		// it is listed whenever the screen is. The other two direct entries, streamTech and
		// providerQuickSwitch, are gated by SettingVisibility kinds that require the advanced
		// flag.
		sections[2] = new SettingItem(null, SettingTitle.autoStartLastChannel, null, null,
				SettingKey.AutoStartLastChannel, null, false, null, null, null, null, null, null, null, false, null, null,
				131053);
		// streamTech pairs its key with OptionListSource.streamTech, whose option map is keyed
		// auto, hls and ts.
		sections[3] = new SettingItem(null, SettingTitle.streamTech, null, SettingIcon.streamTech, SettingKey.StreamTech,
				OptionListSource.streamTech, false, null, null, SettingVisibility.streamTech, null, null, null, null,
				false, null, null, 130501);
		sections[4] = new SettingItem(null, SettingTitle.providerQuickSwitch, null, null, SettingKey.ProviderQuickSwitch,
				null, false, null, null, SettingVisibility.providerQuickSwitch, null, null, null, null, true, null,
				null, 114157);

		// Restriction items: restrictedCode and the lock pair use click actions, while restrictFor
		// picks a duration from OptionListSource.restrictFor, whose keys are minute counts.
		// lockEditing and unlockEditing depend on opposite values of the ChannelRestrictEdit flag
		// (SettingVisibility kinds 18 and 19), so at most one of them appears.
		SettingItem[] restrictItems = new SettingItem[4];
		restrictItems[0] = new SettingItem(null, SettingTitle.restrictedCode, null, SettingIcon.restrictedCode, null,
				null, false, null, null, SettingVisibility.restrictedCode, null, null, SettingAction.restrictedCode,
				null, false, null, null, 126453);
		restrictItems[1] = new SettingItem(null, SettingTitle.restrictFor, null, SettingIcon.restrictFor,
				SettingKey.ChannelRestrictFor, OptionListSource.restrictFor, false, null, null,
				SettingVisibility.restrictFor, null, null, null, null, true, null, null, 114117);
		restrictItems[2] = new SettingItem(null, SettingTitle.lockEditing, null, SettingIcon.lockEditing, null, null,
				false, null, null, SettingVisibility.lockEditing, null, null, SettingAction.lockEditing, null, true,
				null, null, 110069);
		restrictItems[3] = new SettingItem(null, SettingTitle.unlockEditing, null, SettingIcon.unlockEditing, null,
				null, false, null, null, SettingVisibility.unlockEditing, null, null, SettingAction.unlockEditing, null,
				true, null, null, 110069);
		sections[5] = new SettingItem(null, SettingTitle.channelRestrict, null, SettingIcon.channelRestrict, null,
				null, false, null, null, SettingVisibility.channelRestrict, kotlin.collections.CollectionsKt.listOf(restrictItems), null, null, null,
				false, null, null, 129525);

		// System items: each time-shift entry pairs an option list of minute offsets with a
		// twelfth-slot action that turns the stored minutes into a millisecond offset
		// (SettingAction kinds 12 and 13). fixedScreenMode pairs in the same way with the display
		// mode list, and allowBadSsl with a restart toast.
		SettingItem[] systemItems = new SettingItem[11];
		systemItems[0] = new SettingItem(null, SettingTitle.runAtBoot, null, null, SettingKey.RunAtBoot, null, false,
				null, null, SettingVisibility.runAtBoot, null, null, null, null, true, null, null, 114157);
		systemItems[1] = new SettingItem(null, SettingTitle.autoSystemPip, null, null, SettingKey.AutoSystemPiP, null,
				false, null, null, SettingVisibility.autoSystemPip, null, null, null, null, true, null, null, 114157);
		systemItems[2] = new SettingItem(null, SettingTitle.timeShiftInternal, null, SettingIcon.timeShiftInternal,
				SettingKey.TimeShiftFromUtcMin, OptionListSource.timeShiftInternal, false, null, null,
				SettingVisibility.timeShiftInternal, null, SettingAction.timeShiftInternal, null, null, true, null,
				null, 112069);
		systemItems[3] = new SettingItem(null, SettingTitle.timeShiftVisual, null, SettingIcon.timeShiftVisual,
				SettingKey.TimeShiftFromUtcMinVisual, OptionListSource.timeShiftVisual, false, null, null,
				SettingVisibility.timeShiftVisual, null, SettingAction.timeShiftVisual, null, null, true, null, null,
				112069);
		// homeApp has no key, so its action goes in the thirteenth slot. Throughout this tree, the
		// twelfth slot is used only on items that also carry a SettingKey, and the thirteenth only
		// on items without one.
		systemItems[4] = new SettingItem(null, SettingTitle.homeApp, null, SettingIcon.homeApp, null, null, false,
				null, null, SettingVisibility.homeApp, null, null, SettingAction.homeApp, null, true, null, null,
				110069);
		systemItems[5] = new SettingItem(null, SettingTitle.timeWarp, null, SettingIcon.timeWarp, SettingKey.TimeWarp,
				OptionListSource.timeWarp, false, null, null, SettingVisibility.timeWarp, null, null, null, null, true,
				null, null, 114117);
		systemItems[6] = new SettingItem(null, SettingTitle.allowBadSsl, null, null, SettingKey.AllowBadSSL, null, false,
				null, null, SettingVisibility.allowBadSsl, null, SettingAction.allowBadSsl, null, null, false, null,
				null, 128493);
		systemItems[7] = new SettingItem(null, SettingTitle.mediaSession, null, null, SettingKey.MediaSession, null,
				false, null, null, SettingVisibility.mediaSession, null, null, null, null, false, null, null, 130541);
		systemItems[8] = new SettingItem(null, SettingTitle.mediaSessionNotif, null, null, SettingKey.MediaSessionNotif,
				null, false, null, null, SettingVisibility.mediaSessionNotif, null, null, null, null, false, null,
				null, 130541);
		systemItems[9] = new SettingItem(null, SettingTitle.waitForNet, null, SettingIcon.waitForNet,
				SettingKey.WaitForNet, OptionListSource.waitForNet, false, null, null, SettingVisibility.waitForNet, null,
				null, null, null, false, null, null, 130501);
		systemItems[10] = new SettingItem(null, SettingTitle.fixedScreenMode, null, SettingIcon.fixedScreenMode,
				SettingKey.FixedScreenMode, OptionListSource.fixedScreenMode, false, null, null,
				SettingVisibility.fixedScreenMode, null, SettingAction.fixedScreenMode, null, null, true, null, null,
				112069);
		sections[6] = new SettingItem(null, SettingTitle.systemSettings, null, SettingIcon.systemSettings, null, null,
				false, null, null, SettingVisibility.systemSettings, kotlin.collections.CollectionsKt.listOf(systemItems), null, null, null, false,
				null, null, 129525);

		// Android TV home items: only the recent-shows entry has a visibility function, which
		// depends on catch-up support (SettingVisibility kind 33). The rest follow the section,
		// which itself needs a television device, API 26 and box PiP support.
		SettingItem[] androidTvItems = new SettingItem[6];
		androidTvItems[0] = new SettingItem(null, SettingTitle.atvHomeRecentShows, null, null,
				SettingKey.ATvHomeRecentShows, null, false, null, null, SettingVisibility.atvHomeRecentShows, null, null,
				null, null, true, null, null, 114157);
		androidTvItems[1] = new SettingItem(null, SettingTitle.atvHomeRecentChannels, null, null,
				SettingKey.ATvHomeRecentChannels, null, false, null, null, null, null, null, null, null, false, null,
				null, 131053);
		androidTvItems[2] = new SettingItem(null, SettingTitle.atvHomeFavorites, null, null, SettingKey.ATvHomeFavorites,
				null, false, null, null, null, null, null, null, null, false, null, null, 131053);
		androidTvItems[3] = new SettingItem(null, SettingTitle.atvHomePreview, null, null, SettingKey.ATvHomePreview,
				null, false, null, null, null, null, null, null, null, true, null, null, 114669);
		// atvHomeSplit's twelfth-slot action only shows a restart-required toast.
		androidTvItems[4] = new SettingItem(null, SettingTitle.atvHomeSplit, null, null, SettingKey.ATvHomeSplit, null,
				false, null, null, null, null, SettingAction.atvHomeSplit, null, null, true, null, null, 112621);
		androidTvItems[5] = new SettingItem(null, SettingTitle.atvHomeMediaLibrary, null, null, SettingKey.ATvHomeML,
				null, false, null, null, null, null, null, null, null, false, null, null, 131053);
		sections[7] = new SettingItem(null, SettingTitle.androidTv, null, SettingIcon.androidTv, null, null, false,
				null, null, SettingVisibility.androidTv, kotlin.collections.CollectionsKt.listOf(androidTvItems), null, null, null, false, null, null,
				129525);

		// Child-mode items: exitChildMode shows only while ChildMode is on, and enterChildMode,
		// childCode and childCategories show only while it is off. enterChildMode also needs a
		// stored code different from the default. childCode's twelfth-slot action resets a code
		// that is not four digits.
		SettingItem[] childItems = new SettingItem[4];
		childItems[0] = new SettingItem(null, SettingTitle.exitChildMode, null, SettingIcon.exitChildMode, null, null,
				false, null, null, SettingVisibility.exitChildMode, null, null, SettingAction.exitChildMode, null,
				false, null, null, 126453);
		childItems[1] = new SettingItem(null, SettingTitle.enterChildMode, null, SettingIcon.enterChildMode, null,
				null, false, null, null, SettingVisibility.enterChildMode, null, null, SettingAction.enterChildMode,
				null, false, null, null, 126453);
		childItems[2] = new SettingItem(null, SettingTitle.childCode, null, SettingIcon.childCode, SettingKey.ChildCode,
				null, false, null, null, SettingVisibility.childCode, null, SettingAction.childCode, null, null, false,
				null, null, 128485);
		childItems[3] = new SettingItem(null, SettingTitle.childCategories, null, null, SettingKey.ChildCategories, null,
				false, null, null, SettingVisibility.childCategories, null, null, null, null, true, null, null,
				114157);
		sections[8] = new SettingItem(null, SettingTitle.childSection, null, SettingIcon.childSection, null, null,
				false, null, null, SettingVisibility.childSection, kotlin.collections.CollectionsKt.listOf(childItems), null, null, null, false, null,
				null, 129525);

		// Backup items: the first argument slot, null everywhere else in this tree, holds the
		// fixed labels local and cloud on the two save entries. The local pair shows only on API
		// 19+ non-television devices, which matches the API 19 guard in their actions. The cloud
		// pair has no visibility function.
		SettingItem[] backupItems = new SettingItem[4];
		backupItems[0] = new SettingItem(SettingTitle.localLabel, SettingTitle.backupLocal, null,
				SettingIcon.backupLocal, null, null, false, null, null, SettingVisibility.backupLocal, null, null,
				SettingAction.backupLocal, null, false, null, null, 126452);
		backupItems[1] = new SettingItem(null, SettingTitle.backupLoadLocal, null, SettingIcon.backupLoadLocal, null,
				null, false, null, null, SettingVisibility.backupLoadLocal, null, null, SettingAction.backupLoadLocal,
				null, false, null, null, 126453);
		backupItems[2] = new SettingItem(SettingTitle.cloudLabel, SettingTitle.backupCloud, null,
				SettingIcon.backupCloud, null, null, false, null, null, null, null, null, SettingAction.backupCloud,
				null, false, null, null, 126964);
		backupItems[3] = new SettingItem(null, SettingTitle.backupLoadCloud, null, SettingIcon.backupLoadCloud, null,
				null, false, null, null, null, null, null, SettingAction.backupLoadCloud, null, false, null, null,
				126965);
		// The backup section puts BackupInfoLines in the ninth slot, the only list-of-lines
		// function used here. Its visibility needs an unrestricted context with
		// RuntimeFlags.studioMode set (SettingVisibility kind 5).
		sections[9] = new SettingItem(null, SettingTitle.backupSection, null, SettingIcon.backup, null, null, false,
				null, BackupInfoLines.backupInfo, SettingVisibility.backup, kotlin.collections.CollectionsKt.listOf(backupItems), null, null, null,
				false, null, null, 129269);

		// Modules section: seven toggles built inline, one per module key. Their titles prefer
		// provider labels for live, archive and VOD (SettingTitle kinds 19, 21 and 22). Only
		// moduleChromecast carries an action, which may start a Chromecast connector.
		sections[10] = new SettingItem(null, SettingTitle.modules, null, SettingIcon.modules, null, null, false, null,
				null, SettingVisibility.modules,
				kotlin.collections.CollectionsKt.listOf(new SettingItem[]{new SettingItem(null, SettingTitle.moduleLive, null, null,
						SettingKey.ModuleLive, null, false, null, null, null, null, null, null, null, false, null, null,
						131053),
						new SettingItem(null, SettingTitle.moduleTvGuide, null, null, SettingKey.TvGuide, null, false,
								null, null, null, null, null, null, null, false, null, null, 131053),
						new SettingItem(null, SettingTitle.moduleArchive, null, null, SettingKey.ModuleArchive, null,
								false, null, null, null, null, null, null, null, false, null, null, 131053),
						new SettingItem(null, SettingTitle.moduleVod, null, null, SettingKey.ModuleVOD, null, false,
								null, null, null, null, null, null, null, false, null, null, 131053),
						new SettingItem(null, SettingTitle.moduleStudio, null, null, SettingKey.ModuleStudio, null,
								false, null, null, null, null, null, null, null, true, null, null, 114669),
						new SettingItem(null, SettingTitle.modulePip, null, null, SettingKey.ModulePiP, null, false,
								null, null, null, null, null, null, null, true, null, null, 114669),
						new SettingItem(null, SettingTitle.moduleChromecast, null, null, SettingKey.ModuleChromecast,
								null, false, null, null, null, null, SettingAction.moduleChromecast, null, null, true,
								null, null, 112621)}),
				null, null, null, false, null, null, 129525);
		// The constructor wraps the returned array with listOf and uses it as the root's child
		// list.
		return sections;
	}
}
