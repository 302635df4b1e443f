/*
 * Defines the player settings group as a tree of SettingItem rows; the root row receives its
 * children as a list built by the static buildItems. Most leaves tie a SettingKey to this
 * package's LabelResolver, IconResolver, OptionsProvider and EnabledCheck constants. Two rows
 * group their own sub-lists, and three slots hold dedicated SettingItem subclasses.
 */
package app.settings;

public final class PlayerSettings extends SettingItem {
    /**
     * Takes no arguments; all content is fixed by the constants passed below.
     */
    public PlayerSettings() {
        // buildItems must be static because it runs as an argument of super(...), before this
        // object exists, so no instance member may be used there. The root passes no SettingKey,
        // only PLAYER_LABEL, PLAY_SPEED_ICON and SHOWN_WHEN_HAS_VALUE, which returns ctx.hasValue.
        super(
            null,
            LabelResolver.PLAYER_LABEL,
            null,
            IconResolver.PLAY_SPEED_ICON,
            null,  // no value key
            null,
            false,
            null,
            null,
            EnabledCheck.SHOWN_WHEN_HAS_VALUE,
            kotlin.collections.CollectionsKt.listOf(buildItems()),
            null,
            null,
            null,
            false,
            null,
            null,
            129525
        );
    }

    /**
     * Creates fresh row objects on each call, so every PlayerSettings instance gets its own tree.
     */
    private static SettingItem[] buildItems() {
        // Thirteen slots are filled 0 to 12 in list order, and a slot left unset would stay null
        // in the root's list. items[1] is the only row given GrainEffectToggle, and items[7] the
        // only one given AfrToastProvider.
        SettingItem[] items = new SettingItem[13];

        // [0] Resize mode
        items[0] = new SettingItem(
            null,
            LabelResolver.RESIZE_MODE_LABEL,
            null,
            IconResolver.MOVE_RESIZE_ICON,
            SettingKey.ResizeMode,
            OptionsProvider.RESIZE_MODE_OPTIONS,
            true, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_EFFECT,
            null, null, null, null, false, null, null,
            130437
        );

        // [1] Video effect
        items[1] = new SettingItem(
            null,
            LabelResolver.VIDEO_EFFECT_LABEL,
            null,
            IconResolver.AUTO_FIX_ICON,
            SettingKey.VideoEffect,
            OptionsProvider.VIDEO_EFFECT_OPTIONS,
            true, null, null,
            EnabledCheck.SHOWN_WHEN_ENABLED,
            null, GrainEffectToggle.INSTANCE,
            null, null, true, null, null,
            112005
        );

        // [2] Quick switch delay
        items[2] = new SettingItem(
            null,
            LabelResolver.QUICK_SWITCH_DELAY_LABEL,
            null,
            IconResolver.AV_TIMER_ICON,
            SettingKey.QuickSwitchDelay,
            OptionsProvider.QUICK_SWITCH_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE,
            null, null, null, null, false, null, null, 130501
        );

        // [3] Network sub-list
        SettingItem[] netSubList = new SettingItem[6];

        // The six network rows are built first, so the array is complete before items[3] wraps it
        // in a list.
        netSubList[0] = new SettingItem(
            null,
            LabelResolver.BUFFER_SIZE_LABEL,
            null,
            IconResolver.DATABASE_MINUS_ICON,
            SettingKey.BufferSize,
            OptionsProvider.BUFFER_SIZE_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_RETRY,
            null, null, null, null, false, null, null, 130501
        );

        // This row has no icon and no OptionsProvider. Its check (index 4) is true only when
        // ctx.enabled and ChannelRepository.isAvailable() both hold.
        netSubList[1] = new SettingItem(
            null,
            LabelResolver.ARCHIVE_UNPAUSE_LABEL,
            null,
            null,
            SettingKey.ArchiveSwitchOnUnPause,
            null,
            false, null, null,
            EnabledCheck.SHOWN_WITH_DEVICE_SUPPORT,
            null, null, null, null, false, null, null, 130541
        );

        // The retry rows at positions 2 to 4 use checks 5, 6 and 7, each of which returns
        // ctx.enabled.
        netSubList[2] = new SettingItem(
            null,
            LabelResolver.VIDEO_RETRY_LABEL,
            null,
            IconResolver.REPEAT_ONCE_ICON,
            SettingKey.RetryVideo,
            OptionsProvider.VIDEO_RETRY_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_WHEN_ENABLED_RETRY,
            null, null, null, null, false, null, null, 130501
        );

        // RETRY_VIDEO_BUFFER_OPTIONS labels -1 as never and the other values as seconds.
        netSubList[3] = new SettingItem(
            null,
            LabelResolver.LONG_BUFFERING_LABEL,
            null,
            IconResolver.FILE_PERCENT_ICON,
            SettingKey.RetryVideoBuffer,
            OptionsProvider.RETRY_VIDEO_BUFFER_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_WHEN_ENABLED_RETRY_BUFFER,
            null, null, null, null, false, null, null, 130501
        );

        // RETRY_AFTER_OPTIONS keys are milliseconds, from "50" to "10000".
        netSubList[4] = new SettingItem(
            null,
            LabelResolver.RETRY_DELAY_LABEL,
            null,
            IconResolver.REFRESH_ICON,
            SettingKey.RetryAfter,
            OptionsProvider.RETRY_AFTER_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_WHEN_ENABLED_RETRY_AFTER,
            null, null, null, null, false, null, null, 130501
        );

        // The ban row's check is index 9, which returns !ctx.live. Its options map 0 to the no
        // label and other values to minutes.
        netSubList[5] = new SettingItem(
            null,
            LabelResolver.BAD_CHANNEL_BAN_LABEL,
            null,
            IconResolver.IMAGE_BROKEN_ICON,
            SettingKey.BanBadChannelFor,
            OptionsProvider.BAN_DURATION_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_SLEEP,
            null, null, null, null, false, null, null, 130501
        );

        // The network group has no SettingKey or options. It exposes netSubList as children, and
        // its check, index 2, returns !ctx.live.
        items[3] = new SettingItem(
            null,
            LabelResolver.NETWORK_LABEL,
            null,
            IconResolver.PLAY_NETWORK_ICON,
            null,  // no value key
            null,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_BUFFER,
            kotlin.collections.CollectionsKt.listOf(netSubList), null, null, null, false, null, null,
            129525
        );

        // [4] Section header
        items[4] = new SectionHeader();

        // [5] Sleep timer
        items[5] = new SettingItem(
            null,
            LabelResolver.SLEEP_TIMER_LABEL,
            null,
            IconResolver.SLEEP_ICON,
            SettingKey.IdleStopPlayAfter,
            OptionsProvider.IDLE_STOP_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_CUTOUT,
            null, null, null, null, true, null, null, 114117
        );

        // [6] Video cutout
        items[6] = new SettingItem(
            null,
            LabelResolver.VIDEO_CUTOUT_LABEL,
            null,
            IconResolver.BOX_CUTTER_ICON,
            SettingKey.VideoCutout,
            OptionsProvider.AUDIO_BITRATE_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_CODEC_HARDWARE,
            null, null, null, null, true, null, null, 114117
        );

        // [7] Try AFR (Auto Frame Rate)
        items[7] = new SettingItem(
            null,
            LabelResolver.TRY_AFR_LABEL,
            null,
            IconResolver.RELATIVE_SCALE_ICON,
            SettingKey.AutoFrameRate,
            OptionsProvider.FRAME_RATE_OPTIONS,
            false, null,
            AfrToastProvider.INSTANCE,
            EnabledCheck.SHOWN_FIXED_SCREEN,
            null, null, null, null, true, null, null, 113861
        );

        // [8] Fine tune volume
        items[8] = new SettingItem(
            null,
            LabelResolver.FINE_TUNE_VOLUME_LABEL,
            null,
            null,
            SettingKey.ManualVolume,
            null,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_VOLUME,
            null, null, null, null, true, null, null, 114157
        );

        // [9] Play action buttons
        items[9] = new PlayActionButtons();

        // [10] Sub-group entry
        items[10] = new HudSettings();

        // [11] Archive menu
        SettingItem[] archSubList = new SettingItem[3];

        // Three archive rows follow. The first and last have neither icon nor options provider,
        // and their checks (15 and 17) return !ctx.live.
        archSubList[0] = new SettingItem(
            null,
            LabelResolver.JUMP_SEEK_LABEL,
            null, null,
            SettingKey.JumpSeek,
            null,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_JUMP,
            null, null, null, null, false, null, null, 130541
        );

        // Check 16 passes only when the context is neither live nor seekable; the options are
        // SEEK_STEP_OPTIONS, 5 to 300 seconds.
        archSubList[1] = new SettingItem(
            null,
            LabelResolver.REWIND_SPEED_LABEL,
            null,
            IconResolver.TIMER_10_ICON,
            SettingKey.SeekStepSec,
            OptionsProvider.SEEK_STEP_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_REWIND,
            null, null, null, null, true, null, null, 114117
        );

        archSubList[2] = new SettingItem(
            null,
            LabelResolver.SEEK_TO_LAST_LABEL,
            null, null,
            SettingKey.OfferSeekToLast,
            null,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_SEEK,
            null, null, null, null, false, null, null, 130541
        );

        // The archive group follows the layout of items[3]: no key or options, and children from
        // archSubList. Its check, 14, is true only when not live and
        // ChannelRepository.isAvailable().
        items[11] = new SettingItem(
            null,
            LabelResolver.ARCHIVE_MENU_LABEL,
            null,
            IconResolver.HISTORY_ICON,
            null,
            null,
            false, null, null,
            EnabledCheck.SHOWN_DEVICE_ARCHIVE,
            kotlin.collections.CollectionsKt.listOf(archSubList), null, null, null, false, null, null,
            129525
        );

        // [12] Subtitle
        items[12] = new SettingItem(
            null,
            LabelResolver.SUBTITLE_LABEL,
            null,
            IconResolver.CLOSED_CAPTION_ICON,
            SettingKey.Subtitle,
            OptionsProvider.SUBTITLE_OPTIONS,
            false, null, null,
            EnabledCheck.SHOWN_NOT_LIVE_SUBTITLE,
            null, null, null, null, false, null, null, 130501
        );

        // The caller wraps this array with listOf, keeping slot order as list order.
        return items;
    }

}
