/*
 * Searches with a list of query terms and reports each hit to a Function1 callback, with at most
 * 100 hits in all. Kind 0 walks every channel in the store's all-channels category. It matches the
 * query first against the channel name and then against the title of the channel's current
 * broadcast. Kind 1 collects matching VOD items from the root library into a sorted set and
 * reports the first 100 in set order. The callback may run many times within one invoke.
 */
package unnamed;

import app.epg.parse.vod.VodItem;
import app.tv.core.model.BroadcastItem;
import app.iptv.core.model.Channel;
import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.tv.core.util.TextIndex;

import java.util.List;
import java.util.TreeSet;

public final class ChannelSearchAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object query;
    public final Object callback;

    public ChannelSearchAction(int i, Object obj, Object obj2) {
        super(0);
        this.kind = i;
        this.query = obj;
        this.callback = obj2;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (i) {
            case 0:
                TreeSet treeSet = new TreeSet();
                AppServices appServices3 = AppServices.INSTANCE;
                ChannelStore channelStore2 = AppServices.channelStore;
                for (Channel channel : (List<Channel>) ChannelStore.listChannels(channelStore2, channelStore2.allChannelsCategory(), false, false, 6)) {
                    // The cap is checked per channel instead of leaving the loop, so every channel
                    // is still visited but matching stops once 100 have been reported.
                    if (treeSet.size() < 100) {
                        final TextIndex textIndex3 = TextIndex.INSTANCE;
                        if (textIndex3.matches((List) this.query, channel.name)) {
                            // TreeSet.add returns false for a channel already present, so each
                            // channel is reported at most once; with no comparator the set relies
                            // on Channel's natural ordering.
                            if (treeSet.add(channel)) {
                                ((kotlin.jvm.functions.Function1) this.callback).invoke(channel);
                            }
                        } else {
                            // Only reached when the name did not match, so no broadcast lookup
                            // happens for name hits.
                            BroadcastItem program = ChannelStore.currentBroadcast(AppServices.channelStore, channel, false, 0L, 6);
                            if (textIndex3.matches((List) this.query, program.title)) {
                                if (treeSet.add(channel)) {
                                    ((kotlin.jvm.functions.Function1) this.callback).invoke(channel);
                                }
                            }
                        }
                    }
                }
                return unit;
            case 1:
                TreeSet<VodItem> treeSet2 = new TreeSet<>();
                TextIndex.INSTANCE.searchVods(treeSet2, (List) this.query, AppServices.vodLoader.rootLibrary);
                // take(100) runs after searchVods has filled the set, so every match is gathered
                // before the first callback and order follows VodItem's ordering in the TreeSet.
                for (VodItem vodItem : kotlin.collections.CollectionsKt.take(treeSet2, 100)) {
                    ((kotlin.jvm.functions.Function1) this.callback).invoke(vodItem);
                }
                return unit;
            default:
                throw null;
        }
    }
}
