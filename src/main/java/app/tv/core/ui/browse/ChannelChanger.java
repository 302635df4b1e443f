package app.tv.core.ui.browse;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import app.guide.browse.BrowseController;
import app.iptv.core.model.Channel;
import app.player.input.PlayerState;
import app.tv.core.model.ChannelGroup;
import app.tv.core.ui.PlaybackSource;
import kotlin.Unit;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.ui.views.ListWDesc;

/**
 * The channel browser over the player: mode 0 all categories, 1 one category (group), 5 the
 * programmes of one channel. A channel opened there plays live, a programme from its archive; the
 * list it was opened from becomes the playback source.
 */
public final class ChannelChanger {
    public final PlayerState state;
    public final int mode;
    public final ChannelGroup group;
    public final Channel channel;
    public final PlaybackSource source;

    /** Kotlin default arguments: each set bit of mask (2 mode, 4 group, 8 channel, 16 source) takes 0 or null. */
    public ChannelChanger(PlayerState state, int mode, ChannelGroup group, Channel channel, PlaybackSource source, int mask) {
        this.state = state;
        this.mode = (mask & 2) != 0 ? 0 : mode;
        this.group = (mask & 4) != 0 ? null : group;
        this.channel = (mask & 8) != 0 ? null : channel;
        this.source = (mask & 16) != 0 ? null : source;
    }

    public void start(Activity activity) {
        AppCompatDialog dialog = new AppCompatDialog(activity, 0);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        ListWDesc list = new ListWDesc(activity, null);
        dialog.setContentView(list);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(224, 0, 0, 0)));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        PlayerActivity player = state.activity;
        new BrowseController(activity, list, true, group, mode == 5 ? channel : null, channel,
                (category, opened) -> {
                    dialog.dismiss();
                    PlayerActivity.playChannel(player, 0, null, opened,
                            new PlaybackSource(PlaybackSource.SourceType.Channel, category), 0, 0L, false, 96);
                    return Unit.INSTANCE;
                },
                (category, opened, show, offset) -> {
                    dialog.dismiss();
                    player.playChannelShow(opened, show, source != null ? source
                            : new PlaybackSource(PlaybackSource.SourceType.Channel, category), offset, true);
                    return Unit.INSTANCE;
                }, false);
        dialog.show();
    }
}
