package app.tvguide.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.iptv.core.model.Channel
import app.tv.core.model.ChannelGroup
import java.util.concurrent.atomic.AtomicInteger
import studio.daldefen.ottnavigatos.R

/**
 * What the TV guide shows: its channels, the selected channel and group, and the time frame
 * (startTime to endTime, ms) with the sizes that place programmes in it.
 */
internal class TvGuideState(
    val activity: Activity,
    var channels: List<Channel>,
    var current: Channel?,
    var group: ChannelGroup?,
    var startTime: Long,
    var endTime: Long,
) {
    /** Recycles the time header's labels. */
    val headerAdapter = ViewPool()

    /** Width (px) of one half-hour column: the twelve of the six-hour frame fill the screen beside the channel column. */
    val columnWidth: Lazy<Int> = lazy {
        val resources = activity.resources
        ((resources.displayMetrics.widthPixels - resources.getDimension(R.dimen.tv_guide_channel_width)) / 12).toInt()
    }

    /** Pixels per minute of the frame. */
    val minutePx: Lazy<Float> = lazy { columnWidth.value / 30f }

    /** Counts the channel selections; a row drops programmes loaded for an earlier one. */
    val refreshCount = AtomicInteger()

    /** Views taken out of a group, kept by key to be added again. */
    class ViewPool {
        private val pool = HashMap<String, ArrayDeque<View>>()

        /**
         * Takes the group's views back into the pool under keyOf's keys. With applyDimensionsToFirst
         * the group keeps its first view's height as its least, so it does not collapse while it is
         * refilled.
         */
        fun fill(keyOf: (View) -> String, group: ViewGroup, applyDimensionsToFirst: Boolean) {
            if (applyDimensionsToFirst && group.childCount > 0) {
                group.minimumHeight = group.getChildAt(0).height
            }
            for (i in 0 until group.childCount) {
                val child = group.getChildAt(i)
                pool.getOrPut(keyOf(child)) { ArrayDeque() }.addLast(child)
            }
            group.removeAllViews()
        }

        /** A view kept under key, else a new one from create. */
        @Suppress("UNCHECKED_CAST")
        fun <T : View> obtain(key: String, create: () -> T): T = pool[key]?.removeFirstOrNull() as T? ?: create()
    }
}
