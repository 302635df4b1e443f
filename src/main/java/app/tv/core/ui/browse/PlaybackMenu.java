package app.tv.core.ui.browse;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.MainApplication;
import app.channel.list.AppServices;
import app.channel.list.ChannelStatusStore;
import app.guide.browse.BottomSheet;
import app.player.BasePlayer;
import app.player.input.PlayerState;
import app.settings.MenuItemVisibility;
import app.settings.PlayerAction;
import app.settings.SettingsContext;
import app.settings.SettingKey;
import app.text.index.ProviderMenus;
import app.text.index.TimeFormat;
import app.tv.feed.model.ChannelInfo;
import kotlin.Unit;
import studio.daldefen.ottnavigatos.R;
import unnamed.PlayerPrefsResetAction;

/** The player's menus over the playing channel: tracks, playback parameters, programme details, the action menu. */
public final class PlaybackMenu {
    private static final double[] SPEEDS = {0.5D, 0.75D, 1.0D, 1.25D, 1.5D, 2.0D};
    /** The action menu's actions; MenuItemVisibility hides some of them. */
    public static final PlayerAction[] MENU = {PlayerAction.Another, PlayerAction.Timetable, PlayerAction.ToggleFav,
            PlayerAction.Parameters, PlayerAction.Zoom, PlayerAction.ManualSeek, PlayerAction.Brightness,
            PlayerAction.BlockScreen};

    public final PlayerState state;

    public PlaybackMenu(PlayerState state) {
        this.state = state;
    }

    private static String text(int res) {
        return MainApplication.getApp().getString(res);
    }

    /** Adds the channel to the favourites or takes it out, and says which. */
    public void toggleFavorite() {
        ChannelStatusStore statuses = AppServices.statuses;
        boolean favorite = !statuses.isFavorite(state.channel);
        statuses.setFavorite(state.channel, favorite);
        ProviderMenus.showToast(state.activity, text(favorite ? R.string.favorite_added : R.string.favorite_removed));
    }

    /**
     * The playback parameters: the speed of an archive stream (mode 1), then the track menus, then
     * the settings screen (the player's settings act on this player).
     */
    public void openSettings() {
        BottomSheet sheet = new BottomSheet(text(R.string.player_menu_playback_parameters_title), null, true, 0);
        BasePlayer player = state.activity.getVideoPlayer();
        if (state.mode == 1) {
            for (double speed : SPEEDS) {
                sheet.addItem(speed + "x", 0, null, 0, () -> {
                    state.speed = speed;
                    player.setSpeed(speed);
                    return Unit.INSTANCE;
                }, false, false, null, null, player.getSpeed() == speed, false, null, null);
            }
        }
        addTrackItems(sheet);
        sheet.addItem(text(R.string.menu_settings), 0, null, 0, new PlayerPrefsResetAction(2, new SettingsContext(state.activity)),
                false, false, null, null, null, false, null, null);
        sheet.show(state.activity);
    }

    /** The stream's track menus: video, audio and subtitles. */
    public void showInfo() {
        BottomSheet sheet = new BottomSheet(text(R.string.media_tracks), null, true, 0);
        addTrackItems(sheet);
        sheet.show(state.activity);
    }

    private void addTrackItems(BottomSheet sheet) {
        int[] types = {2, 1, 3};
        int[] titles = {R.string.media_tracks_video, R.string.media_tracks_audio, R.string.media_tracks_sub};
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            String title = text(titles[i]);
            sheet.addItem(title, 0, null, 0, () -> {
                showTracks(type, title, false);
                return Unit.INSTANCE;
            }, false, false, null, null, null, false, null, null);
        }
    }

    public void showAudio() {
        showTracks(1, text(R.string.media_tracks_audio), false);
    }

    /**
     * The tracks of one kind (2 video, 1 audio, 3 subtitles) with the playing one checked; a choice
     * selects it. With keepOpen the list stays after a choice.
     */
    public void showTracks(int type, String title, boolean keepOpen) {
        BasePlayer player = state.activity.getVideoPlayer();
        List<BasePlayer.TrackInfo> tracks = player.getTracks(type);
        if (tracks.isEmpty()) {
            ProviderMenus.showToast(state.activity, text(R.string.player_no_tracks));
            return;
        }
        BottomSheet sheet = new BottomSheet(title, null, !keepOpen, 0);
        for (BasePlayer.TrackInfo track : tracks) {
            sheet.addItem(track.label, 0, null, 0, () -> {
                player.setSelectedTrack(type, track.id);
                return Unit.INSTANCE;
            }, false, false, null, null, track.selected, false, null, null);
        }
        sheet.show(state.activity);
    }

    /** A programme's details: title, time, and description. */
    public void showRecent(ChannelInfo programme) {
        if (programme == null) {
            ProviderMenus.showToast(state.activity, text(R.string.player_no_programme));
            return;
        }
        BottomSheet sheet = new BottomSheet(programme.title, null, true, 0);
        sheet.addStatus(TimeFormat.formatTime(programme.start) + " \u2014 " + TimeFormat.formatTime(programme.end), null);
        if (programme.description != null) {
            sheet.addStatus(programme.description, null);
        }
        sheet.addItem(state.channel.name, 0, null, 0, null, false, false, null, null, null, false, null, null);
        sheet.show(state.activity);
    }

    /**
     * The player's action menu; each item runs its action as a key bound to it would. The HUD
     * settings lay it out (HudMenuType 1: cards, three a row) and close it after ShowMenuFor ms
     * without a key; the quick provider switch joins it while ProviderQuickSwitch is on.
     */
    public void showPicker(Activity activity) {
        BottomSheet sheet = new BottomSheet(state.channel.name, null, true, 0);
        sheet.setColumns(SettingKey.HudMenuType.intValue() == 1 ? 3 : 1);
        sheet.setHideAfterMs(SettingKey.ShowMenuFor.intValue());
        List<PlayerAction> actions = new ArrayList<>(Arrays.asList(MENU));
        if (SettingKey.ProviderQuickSwitch.isEnabled()) {
            actions.add(PlayerAction.QuickProvSwitch);
        }
        for (PlayerAction action : actions) {
            if (!MenuItemVisibility.isShown(action)) continue;
            sheet.addItem(action.labelSupplier.invoke(), 0, null, 0, () -> {
                state.performAction(action);
                return Unit.INSTANCE;
            }, false, false, null, null, null, false, null, null);
        }
        sheet.show(activity);
    }
}
