/*
 * Supplies localized, human-readable names for player actions shown in settings. Each of the 43
 * shared instances carries a fixed index from 0 to 42, and invoke switches on that index to fetch
 * one to three string resources through the application object and join them into a menu-path
 * label. Instances are created eagerly in the static initializer, but no resource is read until
 * invoke runs, so each call uses the string resources in effect at that moment. The player-action
 * enum holds one of these instances per constant and exposes it as a zero-argument label supplier.
 */
package app.settings;

import app.MainApplication;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

/**
 * Extends the Kotlin Lambda base with arity zero and implements Function0, so any instance can be
 * passed where a Kotlin () -> String is expected; the only per-instance state is the immutable
 * index.
 */
public final class ActionLabel extends Lambda<String> implements Function0<String> {
    /**
     * Each field holds exactly one instance, and what it displays is set only by the index passed
     * to it in the static block below; renaming a field does not change its label, but changing
     * its index does.
     */
    public static final ActionLabel exitPipLabel;
    public static final ActionLabel switchPipLabel;
    public static final ActionLabel parametersLabel;
    public static final ActionLabel trackVideoLabel;
    public static final ActionLabel trackAudioLabel;
    public static final ActionLabel trackSubtitlesLabel;
    public static final ActionLabel propsChannelLabel;
    public static final ActionLabel propsBroadcastLabel;
    public static final ActionLabel manualSeekLabel;
    public static final ActionLabel quickSeekBackLabel;
    public static final ActionLabel unbindLabel;
    public static final ActionLabel quickSeekForwardLabel;
    public static final ActionLabel volumeDownLabel;
    public static final ActionLabel volumeUpLabel;
    public static final ActionLabel touchVolumeLabel;
    public static final ActionLabel muteLabel;
    public static final ActionLabel timetableLabel;
    public static final ActionLabel toLiveLabel;
    public static final ActionLabel timeshiftStartLabel;
    public static final ActionLabel anotherLabel;
    public static final ActionLabel timeshiftNowLabel;
    public static final ActionLabel hudLabel;
    public static final ActionLabel menuLabel;
    public static final ActionLabel previousLabel;
    public static final ActionLabel nextLabel;
    public static final ActionLabel lastLabel;
    public static final ActionLabel playPauseLabel;
    public static final ActionLabel searchLabel;
    public static final ActionLabel showInfoLabel;
    public static final ActionLabel touchBrightnessLabel;
    public static final ActionLabel favoriteLabel;
    public static final ActionLabel findLabel;
    public static final ActionLabel quickProvSwitchLabel;
    public static final ActionLabel blockScreenLabel;
    public static final ActionLabel prevCategoryLabel;
    public static final ActionLabel toggleFavLabel;
    public static final ActionLabel brightnessLabel;
    public static final ActionLabel recentLabel;
    public static final ActionLabel guideLabel;
    public static final ActionLabel zoomLabel;
    public static final ActionLabel systemPipLabel;
    public static final ActionLabel enterPipLabel;
    public static final ActionLabel enterStudioLabel;

    static {
        // One local is reused for every construction; the assignments run in index order 0 to 42,
        // and since each constructor only stores an int, initialization reads no resources and
        // needs no application context.
        ActionLabel action;
        action = new ActionLabel(0);
        exitPipLabel = action;
        action = new ActionLabel(1);
        switchPipLabel = action;
        action = new ActionLabel(2);
        parametersLabel = action;
        action = new ActionLabel(3);
        trackVideoLabel = action;
        action = new ActionLabel(4);
        trackAudioLabel = action;
        action = new ActionLabel(5);
        trackSubtitlesLabel = action;
        action = new ActionLabel(6);
        propsChannelLabel = action;
        action = new ActionLabel(7);
        propsBroadcastLabel = action;
        action = new ActionLabel(8);
        manualSeekLabel = action;
        action = new ActionLabel(9);
        quickSeekBackLabel = action;
        action = new ActionLabel(10);
        unbindLabel = action;
        action = new ActionLabel(11);
        quickSeekForwardLabel = action;
        action = new ActionLabel(12);
        volumeDownLabel = action;
        action = new ActionLabel(13);
        volumeUpLabel = action;
        action = new ActionLabel(14);
        touchVolumeLabel = action;
        action = new ActionLabel(15);
        muteLabel = action;
        action = new ActionLabel(16);
        timetableLabel = action;
        action = new ActionLabel(17);
        toLiveLabel = action;
        action = new ActionLabel(18);
        timeshiftStartLabel = action;
        action = new ActionLabel(19);
        anotherLabel = action;
        action = new ActionLabel(20);
        timeshiftNowLabel = action;
        action = new ActionLabel(21);
        hudLabel = action;
        action = new ActionLabel(22);
        menuLabel = action;
        action = new ActionLabel(23);
        previousLabel = action;
        action = new ActionLabel(24);
        nextLabel = action;
        action = new ActionLabel(25);
        lastLabel = action;
        action = new ActionLabel(26);
        playPauseLabel = action;
        action = new ActionLabel(27);
        searchLabel = action;
        action = new ActionLabel(28);
        showInfoLabel = action;
        action = new ActionLabel(29);
        touchBrightnessLabel = action;
        action = new ActionLabel(30);
        favoriteLabel = action;
        action = new ActionLabel(31);
        findLabel = action;
        action = new ActionLabel(32);
        quickProvSwitchLabel = action;
        action = new ActionLabel(33);
        blockScreenLabel = action;
        action = new ActionLabel(34);
        prevCategoryLabel = action;
        action = new ActionLabel(35);
        toggleFavLabel = action;
        action = new ActionLabel(36);
        brightnessLabel = action;
        action = new ActionLabel(37);
        recentLabel = action;
        action = new ActionLabel(38);
        guideLabel = action;
        action = new ActionLabel(39);
        zoomLabel = action;
        action = new ActionLabel(40);
        systemPipLabel = action;
        action = new ActionLabel(41);
        enterPipLabel = action;
        action = new ActionLabel(42);
        enterStudioLabel = action;
    }

    /**
     * Selects the switch branch in invoke; valid values are 0 to 42, matching the cases. It is
     * final, so an instance's label source never changes after construction.
     */
    private final int index;

    /**
     * No range check happens here, so an out-of-range index is only detected when invoke is first
     * called.
     */
    public ActionLabel(int i) {
        // Passes arity 0 to the Kotlin Lambda base, which must agree with Function0 taking no
        // parameters.
        super(0);
        this.index = i;
    }

    // Builds the localized settings label for the action at this index.
    @Override
    public final String invoke() {
        // regular holds the first path segment and regular2 the second; branches that need a third
        // segment declare their own local.
        String regular;
        String regular2;
        // Each case does its own getString calls and returns directly, so there is no fall-through
        // and no caching: a label is rebuilt from resources on every call.
        switch (this.index) {
            // Two-level labels join parent and child with " → ". For example index 0 returns the
            // PiP title, the arrow, then the PiP-on details text, giving "<pip title> → <pip on
            // details>".
            case 0:
                // Every lookup goes through MainApplication.getApp(), so invoke depends on that
                // object being available whenever a label is requested, while loading this class
                // does not.
                regular = MainApplication.getApp().getString(R.string.player_menu_pip_title);
                regular2 = MainApplication.getApp().getString(R.string.player_menu_pip_on_details);
                return regular + " → " + regular2;
            case 1:
                regular = MainApplication.getApp().getString(R.string.player_menu_pip_title);
                regular2 = MainApplication.getApp().getString(R.string.player_menu_pip_swap_details);
                return regular + " → " + regular2;
            // Single-segment labels return the resource text unchanged, with no separator added.
            case 2:
                regular = MainApplication.getApp().getString(R.string.player_menu_playback_parameters_title);
                return regular;
            // Three-level labels chain two arrows. Index 3 yields "<playback parameters> →
            // <tracks> → <video>"; cases 4 and 5 differ only in the last segment, audio and
            // subtitles.
            case 3:
                regular = MainApplication.getApp().getString(R.string.player_menu_playback_parameters_title);
                regular2 = MainApplication.getApp().getString(R.string.media_tracks);
                String trackSelectionTitle = MainApplication.getApp().getString(R.string.media_tracks_video);
                return regular + " → " + regular2 + " → " + trackSelectionTitle;
            case 4:
                regular = MainApplication.getApp().getString(R.string.player_menu_playback_parameters_title);
                regular2 = MainApplication.getApp().getString(R.string.media_tracks);
                String trackSelectionTitle2 = MainApplication.getApp().getString(R.string.media_tracks_audio);
                return regular + " → " + regular2 + " → " + trackSelectionTitle2;
            case 5:
                regular = MainApplication.getApp().getString(R.string.player_menu_playback_parameters_title);
                regular2 = MainApplication.getApp().getString(R.string.media_tracks);
                String trackSelectionTitle3 = MainApplication.getApp().getString(R.string.media_tracks_sub);
                return regular + " → " + regular2 + " → " + trackSelectionTitle3;
            case 6:
                regular = MainApplication.getApp().getString(R.string.player_menu_playback_parameters_title);
                regular2 = MainApplication.getApp().getString(R.string.pla_act_prop_channel);
                return regular + " → " + regular2;
            case 7:
                regular = MainApplication.getApp().getString(R.string.player_menu_playback_parameters_title);
                regular2 = MainApplication.getApp().getString(R.string.pla_act_prop_broadcast);
                return regular + " → " + regular2;
            // Cases 8, 9 and 11 share the seek title as parent; index 10 sits between them and is
            // a single-segment unbind label, so cases are ordered by index, not by grouping.
            case 8:
                regular = MainApplication.getApp().getString(R.string.btn_seek);
                regular2 = MainApplication.getApp().getString(R.string.cfg_play_action_mseek);
                return regular + " → " + regular2;
            case 9:
                regular = MainApplication.getApp().getString(R.string.btn_seek);
                regular2 = MainApplication.getApp().getString(R.string.pla_act_quick_seek_back_20);
                return regular + " → " + regular2;
            case 10:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_unbind);
                return regular;
            case 11:
                regular = MainApplication.getApp().getString(R.string.btn_seek);
                regular2 = MainApplication.getApp().getString(R.string.pla_act_quick_seek_fwd_20);
                return regular + " → " + regular2;
            // Cases 12 to 15 all sit under the short volume title from the HUD strings.
            case 12:
                regular = MainApplication.getApp().getString(R.string.hud_short_volume);
                regular2 = MainApplication.getApp().getString(R.string.cfg_play_action_vol_d);
                return regular + " → " + regular2;
            case 13:
                regular = MainApplication.getApp().getString(R.string.hud_short_volume);
                regular2 = MainApplication.getApp().getString(R.string.cfg_play_action_vol_u);
                return regular + " → " + regular2;
            case 14:
                regular = MainApplication.getApp().getString(R.string.hud_short_volume);
                regular2 = MainApplication.getApp().getString(R.string.cfg_pla_act_ui_volume);
                return regular + " → " + regular2;
            case 15:
                regular = MainApplication.getApp().getString(R.string.hud_short_volume);
                regular2 = MainApplication.getApp().getString(R.string.cfg_play_action_mute);
                return regular + " → " + regular2;
            // Cases 16, 17, 18 and 20 share the archive menu title as parent.
            case 16:
                regular = MainApplication.getApp().getString(R.string.menu_archive);
                regular2 = MainApplication.getApp().getString(R.string.cfg_play_action_timetable);
                return regular + " → " + regular2;
            case 17:
                regular = MainApplication.getApp().getString(R.string.menu_archive);
                regular2 = MainApplication.getApp().getString(R.string.cfg_play_action_2live);
                return regular + " → " + regular2;
            case 18:
                regular = MainApplication.getApp().getString(R.string.menu_archive);
                regular2 = MainApplication.getApp().getString(R.string.cfg_play_action_timeshift_start);
                return regular + " → " + regular2;
            // Index 19, held by anotherLabel, returns the bare channel-list title; the same
            // resource reappears as the parent segment in cases 30, 34, 37 and 38.
            case 19:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_ch_list);
                return regular;
            case 20:
                regular = MainApplication.getApp().getString(R.string.menu_archive);
                regular2 = MainApplication.getApp().getString(R.string.cfg_play_action_timeshift_now);
                return regular + " → " + regular2;
            // Cases 21 through 29 each return one resource text with no separator.
            case 21:
                regular = MainApplication.getApp().getString(R.string.pla_act_hud);
                return regular;
            case 22:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_menu);
                return regular;
            case 23:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_prev);
                return regular;
            case 24:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_next);
                return regular;
            case 25:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_last);
                return regular;
            case 26:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_pp);
                return regular;
            case 27:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_vsearch);
                return regular;
            case 28:
                regular = MainApplication.getApp().getString(R.string.pla_act_hud);
                return regular;
            case 29:
                regular = MainApplication.getApp().getString(R.string.cfg_pla_act_ui_brightness);
                return regular;
            // Adds the favorites category under the channel-list title, giving "<channel list> →
            // <favorites>".
            case 30:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_ch_list);
                regular2 = MainApplication.getApp().getString(R.string.category_by_favorite);
                return regular + " → " + regular2;
            case 31:
                regular = MainApplication.getApp().getString(R.string.search_bar);
                return regular;
            case 32:
                regular = MainApplication.getApp().getString(R.string.menu_qs_provider);
                return regular;
            case 33:
                regular = MainApplication.getApp().getString(R.string.action_lock_screen);
                return regular;
            case 34:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_ch_list);
                regular2 = MainApplication.getApp().getString(R.string.prev_category);
                return regular + " → " + regular2;
            // Unlike every other case, this joins two sibling texts with " / " rather than a
            // parent and child, so the label shows both states of the favorite toggle, e.g.
            // "<favorite on> / <favorite off>".
            case 35:
                regular = MainApplication.getApp().getString(R.string.player_menu_favorite_on_details);
                regular2 = MainApplication.getApp().getString(R.string.player_menu_favorite_off_details);
                return regular + " / " + regular2;
            case 36:
                regular = MainApplication.getApp().getString(R.string.hud_short_bright);
                return regular;
            case 37:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_ch_list);
                regular2 = MainApplication.getApp().getString(R.string.category_recent_channels);
                return regular + " → " + regular2;
            case 38:
                regular = MainApplication.getApp().getString(R.string.cfg_play_action_ch_list);
                regular2 = MainApplication.getApp().getString(R.string.menu_tv_guide);
                return regular + " → " + regular2;
            // Index 39 is the only aspect-ratio label and is placed under the playback-parameters
            // parent like cases 2 to 7.
            case 39:
                regular = MainApplication.getApp().getString(R.string.player_menu_playback_parameters_title);
                regular2 = MainApplication.getApp().getString(R.string.player_menu_aspect_ratio_title);
                return regular + " → " + regular2;
            // Cases 40 to 42, like cases 0 and 1, use the PiP title as the parent segment.
            case 40:
                regular = MainApplication.getApp().getString(R.string.player_menu_pip_title);
                regular2 = MainApplication.getApp().getString(R.string.cfg_play_action_sys_pip);
                return regular + " → " + regular2;
            case 41:
                regular = MainApplication.getApp().getString(R.string.player_menu_pip_title);
                regular2 = MainApplication.getApp().getString(R.string.player_menu_pip_title);
                return regular + " → " + regular2;
            case 42:
                regular = MainApplication.getApp().getString(R.string.player_menu_pip_title);
                regular2 = MainApplication.getApp().getString(R.string.studio_mode_open_in);
                return regular + " → " + regular2;
            // Reached only for an index outside 0 to 42; throw null raises a NullPointerException,
            // so a bad index fails on the first label request instead of yielding empty text.
            default:
                throw null;
        }
    }
}
