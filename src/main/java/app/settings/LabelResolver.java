/*
 * Resolves the display title for each player settings row from the application's string resources,
 * choosing the string by the index fixed at construction. The context is checked for null but
 * otherwise unused, and each call looks the string up again.
 */
package app.settings;

import app.MainApplication;
import studio.daldefen.ottnavigatos.R;

public final class LabelResolver extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function1<SettingsContext, String> {
    /**
     * Each constant's index (0–19) selects one case in invoke, so adding a label means adding both
     * a constant and a case with the same number.
     */
    public static final LabelResolver QUICK_SWITCH_DELAY_LABEL = new LabelResolver(0);
    public static final LabelResolver NETWORK_LABEL            = new LabelResolver(1);
    public static final LabelResolver PLAYER_LABEL             = new LabelResolver(2);
    public static final LabelResolver BUFFER_SIZE_LABEL        = new LabelResolver(3);
    public static final LabelResolver ARCHIVE_UNPAUSE_LABEL    = new LabelResolver(4);
    public static final LabelResolver VIDEO_RETRY_LABEL        = new LabelResolver(5);
    public static final LabelResolver LONG_BUFFERING_LABEL     = new LabelResolver(6);
    public static final LabelResolver RETRY_DELAY_LABEL        = new LabelResolver(7);
    public static final LabelResolver BAD_CHANNEL_BAN_LABEL    = new LabelResolver(8);
    public static final LabelResolver SLEEP_TIMER_LABEL        = new LabelResolver(9);
    public static final LabelResolver VIDEO_CUTOUT_LABEL       = new LabelResolver(10);
    public static final LabelResolver RESIZE_MODE_LABEL        = new LabelResolver(11);
    public static final LabelResolver TRY_AFR_LABEL            = new LabelResolver(12);
    public static final LabelResolver FINE_TUNE_VOLUME_LABEL   = new LabelResolver(13);
    public static final LabelResolver ARCHIVE_MENU_LABEL       = new LabelResolver(14);
    public static final LabelResolver JUMP_SEEK_LABEL          = new LabelResolver(15);
    public static final LabelResolver REWIND_SPEED_LABEL       = new LabelResolver(16);
    public static final LabelResolver SEEK_TO_LAST_LABEL       = new LabelResolver(17);
    public static final LabelResolver SUBTITLE_LABEL           = new LabelResolver(18);
    public static final LabelResolver VIDEO_EFFECT_LABEL       = new LabelResolver(19);

    /**
     * Fixed per instance; any value beyond 0–19 makes invoke fail.
     */
    public final int index;
    public LabelResolver(int index) { super(1); this.index = index; }

    @Override
    public final String invoke(SettingsContext ctx) {
        // A null context fails here, before any resource lookup.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
        // Strings are fetched through MainApplication.getApp() on every call, so a label reflects
        // the resources in effect at that moment rather than at construction.
        switch (index) {
        case  0: return MainApplication.getApp().getString(R.string.settings_live_quick_channel_switch_delay);
        case  1: return MainApplication.getApp().getString(R.string.cfg_network);
        case  2: return MainApplication.getApp().getString(R.string.settings_player);
        // Cases 3 through 8 supply the titles of the six rows in the network sub-list built by
        // PlayerSettings.
        case  3: return MainApplication.getApp().getString(R.string.settings_player_buffer_size);
        case  4: return MainApplication.getApp().getString(R.string.cfg_arch_unp);
        case  5: return MainApplication.getApp().getString(R.string.cfg_video_retry);
        case  6: return MainApplication.getApp().getString(R.string.assume_long_buffering_as_error);
        case  7: return MainApplication.getApp().getString(R.string.delay_before_retrying_video_on_error);
        case  8: return MainApplication.getApp().getString(R.string.cfg_ban_bad_channels_qs);
        // The sleep-timer title is the only composed label. With parts A, B and C it reads "A. B
        // (C)": the sleep-timer string, the auto-stop string and the hours string, joined by a
        // period, a space and parentheses.
        case 9: {
            String timer = MainApplication.getApp().getString(R.string.sleep_timer);
            String autoStop = MainApplication.getApp().getString(R.string.settings_player_auto_stop_live);
            String hours = MainApplication.getApp().getString(R.string.hours);
            StringBuilder sb = new StringBuilder();
            sb.append(timer).append(". ").append(autoStop).append(" (").append(hours).append(")");
            return sb.toString();
        }
        case 10: return MainApplication.getApp().getString(R.string.cfg_video_cutout);
        case 11: return MainApplication.getApp().getString(R.string.settings_player_resize_mode);
        case 12: return MainApplication.getApp().getString(R.string.settings_premium_toggles_try_afr);
        case 13: return MainApplication.getApp().getString(R.string.cfg_fine_tune_volume);
        // Case 14 titles the archive group, and cases 15 to 17 title its three sub-rows.
        case 14: return MainApplication.getApp().getString(R.string.menu_archive);
        case 15: return MainApplication.getApp().getString(R.string.use_jump_seek);
        case 16: return MainApplication.getApp().getString(R.string.rewind_speed);
        case 17: return MainApplication.getApp().getString(R.string.cfg_offer_to_seek_to_last_pos);
        case 18: return MainApplication.getApp().getString(R.string.media_tracks_sub);
        case 19: return MainApplication.getApp().getString(R.string.cfg_video_effect);
        }
        // Indices outside 0–19 end here; throw null raises a NullPointerException.
        throw null;
    }
}
