package app.tv.core.util;

import java.util.List;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.common.ErrorReporter;
import app.iptv.core.model.Channel;
import app.player.input.PlayerState;
import app.settings.PlayerAction;
import app.settings.SettingKey;
import app.text.index.KeyCodes;
import app.tv.core.model.BroadcastItem;
import app.tv.feed.model.ChannelInfo;
import studio.daldefen.ottnavigatos.PlayerActivity;

/** The player's remote-control bindings (the PlayBtn… settings) and the key actions that move in time. */
public final class KeyMapper {
    public static final KeyMapper INSTANCE = new KeyMapper();

    private KeyMapper() {
    }

    /**
     * The action bound to a key, Unbind for a key with no button setting. In the archive (mode 1)
     * left and right seek unless PlayBtnArchiveAsLive binds them as on live.
     */
    public PlayerAction resolve(int keyCode, PlayerState state) {
        SettingKey button = buttonFor(keyCode);
        if (button == null) {
            return PlayerAction.Unbind;
        }
        if ((keyCode == 21 || keyCode == 22) && state.mode == 1 && !SettingKey.PlayBtnArchiveAsLive.isEnabled()) {
            return PlayerAction.Unbind;
        }
        return button.getAction();
    }

    private static SettingKey buttonFor(int keyCode) {
        if (KeyCodes.selectKeys.contains(keyCode)) {
            return SettingKey.PlayBtnOk;
        }
        if (keyCode >= 131 && keyCode <= 142) {
            return SettingKey.valueOf("PlayBtnF" + (keyCode - 130));
        }
        switch (keyCode) {
            case 19: return SettingKey.PlayBtnUp;
            case 20: return SettingKey.PlayBtnDown;
            case 21: return SettingKey.PlayBtnLeft;
            case 22: return SettingKey.PlayBtnRight;
            case 82: return SettingKey.PlayBtnMenu;
            case 92: return SettingKey.PlayBtnPgUp;
            case 93: return SettingKey.PlayBtnPgDown;
            case 85: case 126: case 127: return SettingKey.PlayBtnPause;
            case 183: return SettingKey.PlayBtnPRed;
            case 184: return SettingKey.PlayBtnPGreen;
            case 185: return SettingKey.PlayBtnPYellow;
            case 186: return SettingKey.PlayBtnPBlue;
            case 24: return SettingKey.PlayBtnVolU;
            case 25: return SettingKey.PlayBtnVolD;
            case 84: return SettingKey.PlayBtnSearch;
            case 67: return SettingKey.PlayBtnBackspace;
            case 164: return SettingKey.PlayBtnMute;
            default: return null;
        }
    }

    /**
     * From live (mode 0) into the channel's archive: the running programme, from its start
     * (fromStart) or from amountMs before now. A negative amount counts as its size.
     */
    public void seekArchive(PlayerState state, boolean fromStart, int amountMs) {
        ChannelInfo programme = state.getChannelInfo();
        if (programme == null) {
            return;
        }
        long now = System.currentTimeMillis() + ErrorReporter.timeOffset;
        long offset = fromStart ? 0L : Math.max(0L, now - Math.abs((long) amountMs) - programme.start);
        state.activity.playChannelShow(state.channel, new BroadcastItem(programme), state.source, offset, true);
    }

    /** The Guide action: the programme list (timetable) of the playing channel. */
    public void cycleMode(PlayerState state) {
        state.performAction(PlayerAction.Timetable);
    }

    /** The Last action: back to the channel watched before this one (the recent list's next entry). */
    public void togglePlayPause(PlayerState state) {
        ChannelStore store = AppServices.channelStore;
        List<?> recent = ChannelStore.listChannels(store, store.recentsCategory(), false, false, 6);
        for (Object item : recent) {
            Channel channel = (Channel) item;
            if (!channel.equals(state.channel)) {
                PlayerActivity.playChannel(state.activity, 0, null, channel, null, 0, 0L, false, 112);
                return;
            }
        }
    }
}
