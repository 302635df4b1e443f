/*
 * Builds a TV guide grid: a vertical list of channel rows, each holding a horizontal list of
 * programs sized by time, under hour lines, hour labels and a now-marker drawn into root. The
 * controller keeps one time window (startTime to endTime) and one current category. The category
 * picker and the time-shift sheet change these and then reload the channel list. Channels reach
 * GuideAdapter through a refresh task posted to ErrorReporter.mainThread. Binding a row creates a
 * fresh EpgAdapter and schedules ChannelLoadCallback, which fills it from the cached schedule,
 * while clicks are routed to the onOpenLive, onOpenArchive or onOpenFuture callbacks.
 */
package app.providers

import android.app.Activity
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.list.AppServices
import app.common.ErrorReporter
import app.tv.core.model.BroadcastItem
import app.iptv.core.model.Channel
import app.tv.core.model.ChannelGroup
import app.guide.browse.BottomSheet
import app.tvguide.list.GuideCategories
import net.steamcrafted.materialiconlib.MaterialIconView
import studio.daldefen.ottnavigatos.R
import studio.daldefen.ottnavigatos.ui.screens.TvGuideItemLayoutManager
import studio.daldefen.ottnavigatos.ui.views.ChannelIconView

/**
 * holder supplies the time-shift button, and a null category is replaced by
 * GuideCategories.defaultCategory(true); list, selector and root are held for the whole life of
 * the controller.
 */
class TvGuideController(
        private val context: Activity,
        private val list: RecyclerView,
        private val selector: TextView,
        private val root: FrameLayout,
        holder: View,
        category: ChannelGroup?,
        private val onOpenLive: (Channel, ChannelGroup) -> Unit,
        private val onOpenArchive: (BroadcastItem, Channel, ChannelGroup) -> Unit,
        private val onOpenFuture: (BroadcastItem) -> Unit
) {
    /**
     * Set by selectCategory during init and read by the refresh task, the category picker and
     * every open callback, so it must be set before any of those run.
     */
    private lateinit var currentCategory: ChannelGroup
    /**
     * Both bounds are epoch milliseconds on the offset clock (system time plus
     * ErrorReporter.offsetMs); updateTimeline moves them together, so the window stays six hours
     * wide.
     */
    private var startTime: Long
    private var endTime: Long
    private val li = LayoutInflater.from(context)
    /**
     * Pixel widths from dpToPx for the channel column and for one hour of timeline; every position
     * and program width scales time by hourWidth / 3,600,000 ms.
     */
    private val channelColumnWidth by lazy { 170.dpToPx }
    private val hourWidth by lazy { 200.dpToPx }
    /**
     * Color resolved from the theme attribute bg_light and shared by the hour lines and the
     * now-marker.
     */
    private val gridColor by lazy {
        val tv = TypedValue()
        context.theme.resolveAttribute(R.attr.bg_light, tv, true)
        tv.data
    }
    private val guideAdapter: GuideAdapter

    init {
        // the visible window starts at the current full hour and spans six hours
        startTime = (System.currentTimeMillis() + ErrorReporter.offsetMs) / 3_600_000 * 3_600_000
        endTime = startTime + 6 * 3_600_000
        holder.findViewById<View>(R.id.tv_guide_shift).setOnClickListener {
            BottomSheet(R.string.show_different_time_frame_guide.getStringRes())
                    .apply {
                        // Each entry previews the window start after that shift, computed from
                        // startTime when the sheet opens, and its action shifts relative to the
                        // current window.
                        listOf(2, 4, 8, -2, -4, -8).forEach { hour ->
                            var title = ""
                            if (hour > 0) {
                                title += "+"
                            } else {
                                title += "-"
                            }
                            // The title is the sign, the absolute hour count, the hours string and
                            // a bracketed date and time.
                            title += "${Math.abs(hour)} " + R.string.hours.getStringRes() + " ["
                            val ts = startTime + hour * 3_600_000
                            title += ts.hourStart().formatTimeDate() + ", " +
                                    ts.formatTime() + "]"
                            addItem(title, action = { updateTimeline(hour) })
                        }
                        show(this@TvGuideController.context)
                    }
        }

        // guideAdapter is assigned before selectCategory runs, because the non-first path of
        // selectCategory writes to it.
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        guideAdapter = GuideAdapter()
        list.adapter = guideAdapter
        // With first = true no channels are loaded here; the initial load comes from the refresh
        // task posted by updateTimeline(0) below.
        selectCategory(category ?: GuideCategories.defaultCategory(true), first = true)
        selector.requestFocus()
        selector.setOnClickListener {
            BottomSheet(selector.text.toString())
                    .apply {
                        AppServices.channelStore.listCategories().forEach { category ->
                            addItem(category.name, isSelected = category.id == currentCategory.id,
                                    action = { selectCategory(category, false) })
                        }
                        show(this@TvGuideController.context)
                    }
        }
        // A zero shift only draws the overlay for the initial window and posts the first channel
        // load.
        updateTimeline(0)
    }

    private fun selectCategory(category: ChannelGroup, first: Boolean) {
        currentCategory = category
        if (!first) {
            // Only picks made through the selector are sent to the event tracker; the initial
            // category is not.
            AppServices.eventTracker.putString("117", category.name)
        }
        selector.text = category.name
        if (!first) {
            // notifyDataSetChanged rebinds every row, so each row gets a new EpgAdapter for its
            // channel.
            guideAdapter.channels = AppServices.channelStore.channelsInCategory(category)
            guideAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shifts the window by the given number of hours relative to its current position, redraws the
     * overlay and reloads the rows; shifts add up, so +2 then -4 leaves the window two hours
     * earlier than at start.
     */
    private fun updateTimeline(hour: Int) {
        // collect first, then remove, so removal does not disturb the iteration
        val dynamicViews = ArrayList<View>()
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            // Only views tagged dynamic are removed, so the other children of root survive a
            // redraw.
            if (child.tag == "dynamic") {
                dynamicViews.add(child)
            }
        }
        for (view in dynamicViews) {
            root.removeView(view)
        }
        // The Long literal keeps the product in Long arithmetic.
        startTime += hour * 3_600_000L
        endTime += hour * 3_600_000L

        for (hourOff in 0..6) {
            View(context).apply {
                val params = FrameLayout.LayoutParams(1,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                params.marginStart = channelColumnWidth + hourOff * hourWidth
                setBackgroundColor(gridColor)
                alpha = 0.2f
                tag = "dynamic"
                root.addView(this, params)

                val params2 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
                // Each label sits 10 px right of its line and shows the time of that hour
                // boundary.
                params2.marginStart = channelColumnWidth + hourOff * hourWidth + 10
                TextView(context).apply {
                    ellipsize = TextUtils.TruncateAt.END
                    textScaleX = 0.8f
                    text = (startTime + hourOff * 3_600_000L).formatTime()

                    isSingleLine = true
                    tag = "dynamic"
                    root.addView(this, params2)
                }
            }
        }
        val now = System.currentTimeMillis() + ErrorReporter.offsetMs
        // The marker is drawn only when now lies inside the window, with both ends inclusive.
        if (startTime <= now && endTime >= now) {
            // marker for the current time
            View(context).apply {
                val params = FrameLayout.LayoutParams(3,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                // The time since the window start is scaled to pixels: 90 minutes after startTime
                // places the 3 px marker at channelColumnWidth + 1.5 * hourWidth.
                params.marginStart = channelColumnWidth +
                        ((System.currentTimeMillis() + ErrorReporter.offsetMs - startTime) * hourWidth / 3_600_000L).toInt()
                setBackgroundColor(gridColor)
                alpha = 0.8f
                tag = "dynamic"
                root.addView(this, params)
            }
        }
        // Reloading the channels rebinds every row, so each EpgAdapter is rebuilt with the shifted
        // startTime.
        ErrorReporter.mainThread.post(ListRefreshTask(this))
    }

    /**
     * Reloads the current category's channels into the guide adapter; any exception is logged
     * through ErrorReporter instead of escaping run.
     */
    private class ListRefreshTask(private val controller: TvGuideController) : Runnable {

        override fun run() {
            try {
                val channelStore = AppServices.channelStore
                controller.guideAdapter.channels = channelStore.channelsInCategory(controller.currentCategory)
                controller.guideAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
                ErrorReporter.log(e, null)
            }

        }
    }

    /**
     * One row per channel; channels is replaced wholesale by selectCategory and ListRefreshTask,
     * and each replacement is followed by notifyDataSetChanged.
     */
    internal inner class GuideAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var channels: List<Channel> = listOf()

        override fun getItemCount(): Int {
            return channels.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return GuideItemHolder(li.inflate(R.layout.tv_guide_item,
                    parent, false))
        }

        override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
            h as GuideItemHolder
            val channel = channels[position]
            // The row tag is read as an integer, defaulting to 0 when it is absent or not numeric,
            // and written back as text; ChannelLoadCallback compares it with the id captured here
            // before scrolling.
            val id = (h.itemView.tag?.toString()?.toIntOrNull()) ?: 0
            h.itemView.tag = id.toString()

            h.rootView.setOnClickListener { onOpenLive(channel, currentCategory) }
            h.channelIcon.setChannel(channel)
            h.titleView.text = channel.name
            h.archiveMarker.visibility = if (channel.hasArchive) View.VISIBLE else View.GONE

            // Each bind builds a new EpgAdapter and layout manager, fixed to the startTime at bind
            // time, so a recycled row keeps no programs from the channel it held before.
            val epgAdapter = EpgAdapter(context, startTime, onOpenLive, onOpenArchive, onOpenFuture,
                    li)
            h.programList.adapter = epgAdapter
            h.programList.layoutManager = TvGuideItemLayoutManager(this, context,
                    LinearLayoutManager.HORIZONTAL, false)

            // Program loading is handed to AppServices.schedule with 10 and a callback; the new
            // EpgAdapter starts empty and is filled by that callback.
            AppServices.schedule(10, ChannelLoadCallback(channel, position, id, h, epgAdapter))
        }
    }

    /**
     * Fills one row's EpgAdapter from the cached schedule, then refreshes it through
     * ErrorReporter.mainThread; errors in either step are logged and swallowed.
     */
    private inner class ChannelLoadCallback(
            private val channel: Channel,
            private val position: Int,
            private val id: Int,
            private val holder: GuideItemHolder,
            private val epgAdapter: EpgAdapter
    ) : Runnable {

        override fun run() {
            try {
                // fetch epg data from cache only
                val broadcasts = AppServices.channelStore
                        .readCache(CPCache, channel)
                // Only channels whose adapter is an AdapterEpg get programs; for any other channel
                // the row stays empty.
                if (channel.adapter is AdapterEpg) {
                    // Starts at the first broadcast ending after startTime and takes at most ten:
                    // with 12 cached broadcasts and idx 5, indices 5 to 11 are added, seven items.
                    val idx = broadcasts.indexOfFirst { it.endMs > startTime }
                    for (index in idx until idx + 10) {
                        if (broadcasts.count() > index) {
                            epgAdapter.items += broadcasts[index]
                        }
                    }
                }

                ErrorReporter.mainThread.post {
                    try {
                        epgAdapter.notifyDataSetChanged()
                        // The scroll runs only if the row's tag still equals the id captured at
                        // bind time.
                        if ((holder.itemView.tag?.toString()?.toIntOrNull()
                                ?: 0) == id) {
                            holder.programList.scrollBy(0, 0)
                        }
                    } catch (t: Throwable) {
                        ErrorReporter.log(t, null)
                    }
                }
            } catch (t: Throwable) {
                ErrorReporter.log(t, null)
            }

        }
    }

    /**
     * Lays out one channel's programs left to right; dayStart is the window start at bind time,
     * and each item's width encodes its time span.
     */
    private inner class EpgAdapter(
            private val context: Activity,
            private val dayStart: Long,
            private val onOpenLive: (Channel, ChannelGroup) -> Unit,
            private val onOpenArchive: (BroadcastItem, Channel, ChannelGroup) -> Unit,
            private val onOpenFuture: (BroadcastItem) -> Unit,
            private val li: LayoutInflater
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * ChannelLoadCallback fills this in broadcast order, and the width rule below relies on
         * item 0 being the one that covers or follows dayStart.
         */
        val items = ArrayList<BroadcastItem>()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return EpgItemHolder(li.inflate(R.layout.tv_guide_item_epg,
                    parent, false))
        }

        override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
            h as EpgItemHolder
            val bic = items[position]
            val params = h.root.layoutParams as RecyclerView.LayoutParams
            // A first item that starts before the window is clipped to the part after dayStart:
            // 09:30 to 10:45 with dayStart 10:00 is 45 minutes wide, 0.75 * hourWidth.
            if (position == 0 && dayStart > bic.start) {
                params.width = ((bic.endMs - dayStart) * hourWidth / 3_600_000L).toInt()
            } else if (position == 0 && dayStart < bic.start) {
                // A first item that starts later also takes the gap before it, so it lines up with
                // the hour grid: a 10:20 start and 30-minute duration give 50 minutes of width. A
                // start equal to dayStart falls through to the plain duration.
                params.width = ((bic.start - dayStart + bic.duration) * hourWidth / 3_600_000L).toInt()
            } else {
                // Later items are sized by duration alone, so a 30-minute program is half of
                // hourWidth.
                params.width = (bic.duration * hourWidth / 3_600_000L).toInt()
            }
            h.root.layoutParams = params
            // overlapsStart is true only for a program that has already ended while now is still
            // within the first hour after dayStart; such an item shows no title and gets no click
            // or key listener.
            val overlapsStart = if (bic.endMs < System.currentTimeMillis() + ErrorReporter.offsetMs) {
                val now = System.currentTimeMillis() + ErrorReporter.offsetMs
                dayStart <= now && dayStart + 3_600_000L >= now
            } else {
                false
            }
            if (overlapsStart) {
                h.titleView.text = ""
            } else {
                h.titleView.text = bic.title
            }
            val now = System.currentTimeMillis() + ErrorReporter.offsetMs
            // Progress shows only for a program running now.
            if (bic.startMs > now || bic.endMs < now) {
                h.progressView.visibility = View.GONE
            } else {
                h.progressView.visibility = View.VISIBLE
                val paramsProgress = h.progressView.layoutParams
                // The bar is the item width minus the time still to run: a 60-minute item with 15
                // minutes left gets a bar 0.75 * hourWidth wide.
                paramsProgress.width = params.width - ((bic.endMs - (System.currentTimeMillis() + ErrorReporter.offsetMs)) * hourWidth / 3_600_000L).toInt()
                h.progressView.layoutParams = paramsProgress
            }
            if (!overlapsStart) {
                h.root.setOnClickListener {
                    // The channel is found by the program's channelId among the guide adapter's
                    // rows at click time. Archive playback needs an AdapterPastEpg and a program
                    // that has started, any other started program opens the channel live, and a
                    // program not yet started goes to onOpenFuture.
                    val channel = guideAdapter.channels.first { it.id == bic.channelId }
                    if (channel.adapter is AdapterPastEpg && bic.startMs < System.currentTimeMillis() + ErrorReporter.offsetMs) {
                        onOpenArchive(bic, channel, currentCategory)
                    } else if (bic.startMs < System.currentTimeMillis() + ErrorReporter.offsetMs) {
                        onOpenLive(channel, currentCategory)
                    } else {
                        onOpenFuture(bic)
                    }
                }
                // DPAD_CENTER on key down repeats the click routing and consumes the event, while
                // every other key returns false and passes on.
                h.root.setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.action == KeyEvent.ACTION_DOWN) {
                        val channel = guideAdapter.channels.first { it.id == bic.channelId }
                        if (channel.adapter is AdapterPastEpg && bic.startMs < System.currentTimeMillis() + ErrorReporter.offsetMs) {
                            onOpenArchive(bic, channel, currentCategory)
                        } else if (bic.startMs < System.currentTimeMillis() + ErrorReporter.offsetMs) {
                            onOpenLive(channel, currentCategory)
                        } else {
                            onOpenFuture(bic)
                        }
                        return@setOnKeyListener true
                    }
                    false
                }
            }
        }
    }

    /**
     * View lookups run once per inflated row and are reused by every bind.
     */
    private class GuideItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        val rootView: View = v.findViewById(R.id.tv_guide_item_root)
        val channelIcon: ChannelIconView = v.findViewById(R.id.tv_guide_item_icon)
        val titleView: TextView = v.findViewById(R.id.tv_guide_item_title)
        val programList: RecyclerView = v.findViewById(R.id.tv_guide_item_items)
        val archiveMarker : MaterialIconView = v.findViewById(R.id.channel_marker_archive)
    }

    /**
     * root is the inflated item view itself, whose layout width onBindViewHolder sets.
     */
    private class EpgItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        val root: View = v
        val titleView: TextView = v.findViewById(R.id.tv_guide_item_epg_title)
        val progressView: View = v.findViewById(R.id.tv_guide_item_epg_progress)
    }
}
