package app.providers

import android.app.Activity
import app.MainApplication
import app.channel.list.AppServices
import app.channel.list.ChannelStore
import app.guide.browse.MessageDialog
import app.iptv.core.model.Channel
import app.tv.main.ui.widget.BottomSheetWrapper
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import studio.daldefen.ottnavigatos.R
import unnamed.ChannelStateAssigner
import unnamed.ChannelStateUpdater
import unnamed.StateSource

/**
 * A channel's action menu (a long press on it): open it where the caller can, mark it a favourite
 * or not, hide it, rename it or move it to another category. onRefresh runs after a change to the
 * channel's status.
 */
object ChannelPlayer {
    /** source is what the call came from; the menu is the same for every source. */
    fun play(channel: Channel?, activity: Activity, onRefresh: (() -> Unit)? = null, onOpen: ((Channel) -> Unit)? = null,
            @Suppress("UNUSED_PARAMETER") source: Any? = null) {
        if (channel == null) return
        val sheet = BottomSheetWrapper(channel.displayName())
        if (onOpen != null) {
            sheet.addItem(labelRes = R.string.channel_open, materialIcon = MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC, action = { onOpen(channel) })
        }
        val favorite = AppServices.statuses.isFavorite(channel)
        sheet.addItem(labelRes = R.string.category_fav_channels, checkedState = favorite, action = {
            ChannelStateUpdater(if (favorite) 2 else 1, channel).invoke()
            onRefresh?.invoke()
        })
        sheet.addItem(labelRes = R.string.channel_more_hide_desc, materialIcon = MaterialDrawableBuilder.IconValue.DELETE, action = {
            ChannelStore.setFlag(AppServices.channelStore, null, channel, true, 1)
            onRefresh?.invoke()
        })
        sheet.addItem(labelRes = R.string.channel_rename, action = { override(activity, channel, 1, R.string.channel_rename, channel.name, onRefresh) })
        sheet.addItem(labelRes = R.string.channel_move, action = { override(activity, channel, 0, R.string.channel_move, channel.group?.name, onRefresh) })
        sheet.show(activity)
    }

    /**
     * Asks for the channel's name (kind 1) or category (kind 0), keeps it in the channel's status
     * (ChannelStateAssigner) and builds the channel list again with it. A blank answer changes nothing.
     */
    private fun override(activity: Activity, channel: Channel, kind: Int, titleRes: Int, current: String?, onRefresh: (() -> Unit)?) {
        val dialog = MessageDialog(activity.getString(titleRes))
        MessageDialog.setInitialText(dialog, current, null, 0)
        dialog.show(activity, null) show@{ text ->
            if (text.isBlank()) return@show
            val holder = StateSource()
            holder.source.value = text.trim()
            AppServices.statuses.statusOf(channel).update(ChannelStateAssigner(kind, holder))
            AppServices.runAsync(0) {
                val store = AppServices.channelStore
                ChannelStore.setChannels(store, ChannelStore.listChannels(store, null, false, true, 3).toList(), false, false, 6)
                onRefresh?.invoke()
            }
        }
    }

    /** Java form of play: each set bit of mask (4 onRefresh, 8 onOpen, 16 source) takes that argument's default. */
    @JvmStatic
    fun `play$default`(player: ChannelPlayer, channel: Channel?, activity: Activity, onRefresh: (() -> Unit)?, onOpen: ((Channel) -> Unit)?, source: Any?, mask: Int) =
            player.play(channel, activity, if (mask and 4 != 0) null else onRefresh, if (mask and 8 != 0) null else onOpen, if (mask and 16 != 0) null else source)
}
