package app.tv.core.ui.browse;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.guide.browse.LetterSearchDialog;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.tv.core.ui.PlaybackSource;
import kotlin.Pair;
import kotlin.Unit;
import studio.daldefen.ottnavigatos.PlayerActivity;

/**
 * The player's Find action: the letter search over the channels of a group (all channels by
 * default); the chosen channel plays. Built and shown by the constructor.
 */
public final class ChannelPicker {
    /** Kotlin default arguments: bit 2 of mask takes all channels, bit 4 prefix matching. */
    public ChannelPicker(Activity activity, ChannelGroup group, boolean prefixMatch, int mask) {
        ChannelStore store = AppServices.channelStore;
        ChannelGroup shown = (mask & 2) != 0 || group == null ? store.allChannelsCategory() : group;
        List<Pair<String, Object>> data = new ArrayList<>();
        for (Object item : ChannelStore.listChannels(store, shown, false, false, 6)) {
            Channel channel = (Channel) item;
            data.add(new Pair<>(channel.name, channel));
        }
        new LetterSearchDialog(data, chosen -> {
            if (activity instanceof PlayerActivity) {
                PlayerActivity.playChannel((PlayerActivity) activity, 0, null, (Channel) chosen,
                        new PlaybackSource(PlaybackSource.SourceType.Channel, shown), 0, 0L, false, 96);
            }
            return Unit.INSTANCE;
        }, shown.name, (mask & 4) != 0 || prefixMatch, 20).show(activity);
    }
}
