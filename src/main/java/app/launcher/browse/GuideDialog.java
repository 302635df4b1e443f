package app.launcher.browse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import app.iptv.core.model.Channel;
import app.providers.TvGuideController;
import app.text.index.ProviderMenus;
import app.tv.core.model.BroadcastItem;
import app.tv.core.model.ChannelGroup;
import app.tvguide.list.TvGuidePresenter;
import app.tvguide.list.TvGuideViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import studio.daldefen.ottnavigatos.R;

/**
 * The TV guide dialog that the launcher's TV guide tile opens, over the whole screen, on the given
 * channel and group or the default group: on a television the guide driven by keys
 * (TvGuidePresenter), on a touch screen the grid (TvGuideController). A programme airing now opens
 * its channel through onOpenLive, a past one its archive through onOpenArchive; one that has not
 * begun has nothing to play, and the guide's description panel shows it when it is selected.
 */
public final class GuideDialog {
    public final boolean flag;
    public final Channel channel;
    public final ChannelGroup group;
    public final Function2<Channel, ChannelGroup, Unit> onOpenLive;
    public final Function3<BroadcastItem, Channel, ChannelGroup, Unit> onOpenArchive;

    /** Each set bit of mask (2 channel, 4 group) takes that argument's default, null. */
    public GuideDialog(boolean flag, Channel channel, ChannelGroup group, Function2<Channel, ChannelGroup, Unit> onOpenLive,
            Function3<BroadcastItem, Channel, ChannelGroup, Unit> onOpenArchive, int mask) {
        this.flag = flag;
        this.channel = (mask & 2) != 0 ? null : channel;
        this.group = (mask & 4) != 0 ? null : group;
        this.onOpenLive = onOpenLive;
        this.onOpenArchive = onOpenArchive;
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        // Opening a programme leaves the guide.
        Function2<Channel, ChannelGroup, Unit> live = (channel, group) -> {
            dialog.dismiss();
            return onOpenLive.invoke(channel, group);
        };
        Function3<BroadcastItem, Channel, ChannelGroup, Unit> archive = (show, channel, group) -> {
            dialog.dismiss();
            return onOpenArchive.invoke(show, channel, group);
        };
        if (ProviderMenus.INSTANCE.isTelevision()) {
            dialog.setContentView(R.layout.tv_guide_dialog);
            boolean isTablet = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
            new TvGuidePresenter(activity, new TvGuideViewHolder(dialog), isTablet, channel, group, live, archive, show -> Unit.INSTANCE);
        } else {
            dialog.setContentView(R.layout.tv_guide_grid);
            FrameLayout grid = dialog.findViewById(R.id.tv_guide_grid);
            new TvGuideController(activity, dialog.findViewById(R.id.tv_guide_grid_list), dialog.findViewById(R.id.tv_guide_grid_category),
                    grid, grid, group, live, archive, show -> Unit.INSTANCE);
        }
        dialog.show();
    }
}
