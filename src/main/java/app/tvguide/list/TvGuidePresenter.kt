/*
 * Turns remote-control key events into changes of a time window and a selected channel, and
 * redraws the guide from them. The constructor builds a TvGuideState whose window starts on a
 * half-hour boundary, attaches the key listener, lays out the description panel, draws the time
 * header and then picks the first group and channel. Horizontal presses move state.startTime and
 * state.endTime, then call updateHeaders and refreshVisibleItems. Vertical and page keys go
 * through selectProgram, which hides every row, stores the channel list and current channel in
 * state and rebinds the rows around it. Select keys send the highlighted show to the live, archive
 * or future callback.
 */
package app.tvguide.list

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.MainApplication
import app.channel.list.AppServices
import app.guide.browse.BottomSheet
import app.providers.ChannelPlayer
import app.tv.core.model.BroadcastItem
import app.iptv.core.model.Channel
import app.tv.core.model.ChannelGroup
import app.settings.SettingKey
import app.text.index.KeyCodes
import app.text.index.ProviderMenus
import app.text.index.TimeFormat
import app.common.ErrorReporter
import kotlin.math.max
import kotlin.math.min
import studio.daldefen.ottnavigatos.R

/**
 * Drives the TV guide: key navigation, the time header and the channel rows
 * around the selected channel.
 */
internal class TvGuidePresenter(
    private val activity: Activity,
    private val view: TvGuideViewHolder,
    isTablet: Boolean,
    initialChannel: Channel?,
    initialGroup: ChannelGroup?,
    private val onOpenLive: (currentChannel: Channel, category: ChannelGroup) -> Unit,
    private val onOpenArchive: (showItem: BroadcastItem, currentChannel: Channel, category: ChannelGroup) -> Unit,
    private val onOpenFuture: (showItem: BroadcastItem) -> Unit,
) {
    /**
     * Shared with every row bind: holds the channel list, current channel, group, time window and
     * header adapter that the rows read from.
     */
    private val state: TvGuideState
    /**
     * Width of the channel-name column; updateHeaders adds it to the marker offsets so they start
     * past that column.
     */
    private val channelWidth: Float by lazy {
        activity.resources.getDimension(R.dimen.tv_guide_channel_width)
    }
    private val largePreview: Boolean = SettingKey.TvGuideLargePreview.isEnabled()
    /**
     * Lazy so that it is first read in refreshVisibleItems, after init has set descOnTop or
     * descOnBottom; reading it earlier would fix the count at 4. With no description panel 4 rows
     * above the current one are bound, otherwise 2 with a large preview or 3 without.
     */
    private val visibleSideRowsCount: Int by lazy {
        if (!descOnTop && !descOnBottom) 4 else if (largePreview) 2 else 3
    }
    private var descOnTop = false
    private var descOnBottom = false

    init {
        val hourMinutes = 30L
        // Floors the offset-adjusted clock to a 30-minute boundary: at 10:47 the window starts at
        // 10:30, and frameEnd adds 360 minutes to that, giving 16:30.
        val frameStart = ((System.currentTimeMillis() + ErrorReporter.timeOffset) / (hourMinutes * 60000)) * (hourMinutes * 60000)
        val frameEnd = ((System.currentTimeMillis() + ErrorReporter.timeOffset) / (hourMinutes * 60000)) * (hourMinutes * 60000) + 360 * 60000L
        state = TvGuideState(activity, emptyList(), null, null, frameStart, frameEnd)

        view.root.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                // Canceled events are passed on unhandled.
                if (event.isCanceled)
                    return false
                when (event.action) {
                    KeyEvent.ACTION_DOWN -> when (keyCode) {
                        // A held horizontal key opens the group menu once, on its first repeat; a
                        // short press is handled on ACTION_UP instead, as a time shift.
                        KeyEvent.KEYCODE_DPAD_LEFT,
                        KeyEvent.KEYCODE_DPAD_RIGHT,
                        -> if (event.repeatCount == 1) showChannelMenu()
                        // Vertical keys move one row per repeat while held, and once more on
                        // release through ACTION_UP.
                        KeyEvent.KEYCODE_DPAD_DOWN ->
                            if (event.repeatCount > 0) selectNext()
                        KeyEvent.KEYCODE_DPAD_UP ->
                            if (event.repeatCount > 0) selectPrevious()
                        else -> {
                            // Keys that are neither arrows nor select keys are left to other
                            // listeners by returning false.
                            if (!KeyCodes.selectKeys.contains(keyCode))
                                return false
                            // Holding a select key starts playback of the current channel on the
                            // first repeat.
                            if (event.repeatCount == 1) {
                                ChannelPlayer.play(
                                    state.current,
                                    state.activity,
                                )
                            }
                        }
                    }
                    KeyEvent.ACTION_UP ->
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                // Start and end move together, so the window keeps its length;
                                // headers are redrawn before rows so both use the new start.
                                state.startTime -= 30L * 60000
                                state.endTime -= 30L * 60000
                                updateHeaders()
                                refreshVisibleItems()
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                state.startTime += 30L * 60000
                                state.endTime += 30L * 60000
                                updateHeaders()
                                refreshVisibleItems()
                            }
                            KeyEvent.KEYCODE_DPAD_DOWN -> selectNext()
                            KeyEvent.KEYCODE_DPAD_UP -> selectPrevious()
                            KeyEvent.KEYCODE_MENU -> showChannelMenu()
                            // page back by the number of rows currently shown
                            KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD,
                            KeyEvent.KEYCODE_MEDIA_REWIND,
                            KeyEvent.KEYCODE_PAGE_UP,
                            -> {
                                // indexOf gives -1 when there is no current channel, and the pos >
                                // 0 check rejects that case as well as the first channel.
                                val pos = state.channels.indexOf(state.current)
                                if (pos > 0) {
                                    // The page size is the number of visible rows above and below,
                                    // not counting the current row: at pos 20 with 3 rows above
                                    // and 9 below visible, the jump goes to index 8, and max
                                    // clamps the target at 0.
                                    val countOfChannelsBefore = view.channelRows.count { it.view.visibility == View.VISIBLE } +
                                        view.nextRows.count { it.view.visibility == View.VISIBLE }
                                    selectProgram(state.channels, state.channels[max(0, pos - countOfChannelsBefore)])
                                }
                            }
                            // page forward by the number of rows currently shown
                            KeyEvent.KEYCODE_MEDIA_STEP_FORWARD,
                            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
                            KeyEvent.KEYCODE_PAGE_DOWN,
                            -> {
                                val pos = state.channels.indexOf(state.current)
                                // Mirrors page back: at pos 5 of 10 channels with 12 visible rows,
                                // min clamps the target to the last index, 9.
                                if (pos != -1 && pos < state.channels.size - 1) {
                                    val countOfChannelsAfter = view.channelRows.count { it.view.visibility == View.VISIBLE } +
                                        view.nextRows.count { it.view.visibility == View.VISIBLE }
                                    selectProgram(state.channels, state.channels[min(state.channels.size - 1, pos + countOfChannelsAfter)])
                                }
                            }
                            else -> {
                                if (!KeyCodes.selectKeys.contains(keyCode))
                                    return false
                                // A short select press acts on the show highlighted in the current
                                // row, and only when the store finds that show's channel.
                                view.current.selected?.let { showItem ->
                                    AppServices.channelStore.findChannel(showItem.channelId)?.let { channel ->
                                        val start = showItem.getStartMs()
                                        val end = showItem.getEndMs()
                                        val now = System.currentTimeMillis() + ErrorReporter.timeOffset
                                        // A show not airing now is either past or future: with now
                                        // at 11:00, a 09:00–10:00 show is past and a 12:00 show is
                                        // future.
                                        if (start > now || end < now) {
                                            if (System.currentTimeMillis() + ErrorReporter.timeOffset > showItem.getEndMs()) {
                                                // A past show needs archive support and an archive
                                                // reaching back to the show's start; an archive
                                                // starting at 09:30 rejects a 09:00 show with a
                                                // toast. Archive and live both get the current
                                                // group, falling back to the channel's own group,
                                                // which must then be non-null.
                                                if (!channel.hasArchive)
                                                    ProviderMenus.showToast(MainApplication.app.getString(R.string.error_archive_not_supported_this_channel), activity)
                                                else if (channel.getArchiveStart() > showItem.getStartMs())
                                                    ProviderMenus.showToast(MainApplication.app.getString(R.string.err_archive_is_shorter), activity)
                                                else onOpenArchive(showItem, channel, state.group ?: channel.group!!)
                                            } else onOpenFuture(showItem)
                                        } else onOpenLive(channel, state.group ?: channel.group!!)
                                    }
                                }
                            }
                        }
                    else -> return false
                }
                // Every down or up event that reaches here counts as consumed, including arrow
                // presses that do nothing at the ends of the list.
                return true
            }
        })

        val containerLp = view.holder.layoutParams as FrameLayout.LayoutParams
        // The description panel is shown only for the values "top" and "bottom", and the grid
        // container gets a matching margin of 120 dp, or 240 dp with a large preview; any other
        // value hides the panel.
        when (SettingKey.TvGuideDesc.value ?: SettingKey.TvGuideDesc.defaultValue) {
            "top" -> {
                descOnTop = true
                containerLp.topMargin = ProviderMenus.dpToPx(if (largePreview) 240 else 120)
                containerLp.bottomMargin = 0
                view.desc.layoutParams = (view.desc.layoutParams as FrameLayout.LayoutParams).apply { gravity = Gravity.TOP }
            }
            "bottom" -> {
                descOnBottom = true
                containerLp.topMargin = 0
                containerLp.bottomMargin = ProviderMenus.dpToPx(if (largePreview) 240 else 120)
                view.desc.layoutParams = (view.desc.layoutParams as FrameLayout.LayoutParams).apply { gravity = Gravity.BOTTOM }
            }
            else -> {
                view.desc.visibility = View.GONE
                containerLp.topMargin = 0
                containerLp.bottomMargin = 0
            }
        }
        view.holder.layoutParams = containerLp

        // The 240 dp height is applied whenever the large preview is on, even when the panel is
        // hidden.
        if (largePreview) {
            val currentParams = view.desc.layoutParams
            currentParams.height = ProviderMenus.dpToPx(240)
            view.desc.layoutParams = currentParams
            view.desc.setLargePreview(largePreview)
        }
        if (descOnTop || descOnBottom) {
            view.desc.applyPreviewSide(isTablet)
            view.desc.refresh()
        }
        // Highlighting a show in the current row fills the description panel with it.
        view.current.onSelect = { show ->
            view.desc.bindShowBlock(show)
        }

        // Headers are drawn before the first selectProgram, so the time window is in place when
        // the rows bind.
        updateHeaders()

        // With no group given, defaultGroup(false) supplies one; here channels come from
        // channelsInCategory, while selectGroup uses channelsOf.
        val initialCategory = initialGroup ?: defaultGroup(false)
        state.group = initialCategory
        selectProgram(AppServices.channelStore.channelsInCategory(initialCategory), initialChannel)
    }

    private fun showChannelMenu() {
        // Lists every category from the store and marks the one whose id matches the current
        // group; each item's action gets this presenter and that category.
        val menu = BottomSheet(state.group?.name)
        val groupId = state.group?.id
        AppServices.channelStore.listCategories()
            .forEach {
                menu.addItem(
                    title = it.name,
                    action = GroupSelectAction(this, it),
                    selected = it.id == groupId,
                )
            }
        menu.show(activity)
    }

    /** Shows the group's channels, keeping the selected channel when the group holds it (the channel menu). */
    fun selectGroup(group: ChannelGroup) {
        // If the group does not hold the current channel, selectProgram falls back to the group's
        // last channel.
        state.group = group
        selectProgram(AppServices.channelStore.channelsOf(group, false, false), state.current)
    }

    private fun selectPrevious() {
        // Does nothing at the first channel or when there is no current channel.
        val i = state.channels.indexOf(state.current)
        if (i != -1 && i > 0) {
            selectProgram(state.channels, state.channels[i - 1])
        }
    }

    /**
     * Does nothing at the last channel or when there is no current channel.
     */
    private fun selectNext() {
        val i = state.channels.indexOf(state.current)
        if (i != -1 && i < state.channels.size - 1) {
            selectProgram(state.channels, state.channels[i + 1])
        }
    }

    /**
     * Binds rows outward from the current channel, giving each bind the channel's list index.
     * channelRows[0] gets the channel just above, so with i = 5 and 3 side rows, channels 4, 3 and
     * 2 go to rows 0, 1 and 2, and nextRows[0..8] get channels 6 to 14 where they exist. Indices
     * past either end of the list are skipped and their rows are not bound.
     */
    private fun refreshVisibleItems() {
        // Returns early until selectProgram has set a current channel.
        val channel = state.current ?: return
        val i = state.channels.indexOf(channel)
        for (j in i - visibleSideRowsCount until i) {
            if (j >= 0)
                view.channelRows[i - j - 1].bind(state.channels[j], state, j)
        }
        view.current.bind(channel, state, i)
        for (j in i + 1..i + 9) {
            if (state.channels.size > j)
                view.nextRows[j - i - 1].bind(state.channels[j], state, j)
        }
    }

    private fun updateHeaders() {
        // Hands the header container to the adapter under the same "time_head" key that obtain
        // uses below. Then 13 headers follow, one per half hour, so a window starting at 10:30 is
        // labelled 10:30 through 16:30.
        state.headerAdapter.fill({ "time_head" }, view.timeFrameHeaders, applyDimensionsToFirst = true)
        for (j in 0..12) {
            val head = state.headerAdapter.obtain("time_head") {
                TextView(activity).apply {
                    ellipsize = TextUtils.TruncateAt.END
                    textScaleX = 0.8f
                    alpha = 0.8f
                    typeface = ProviderMenus.condensedTypeface.value
                    gravity = Gravity.START
                    setSingleLine(true)
                }
            }
            head.text = TimeFormat.formatTime(state.startTime + j * 30L * 60000)
            // Each header is one column wide, as given by state.columnWidth.
            view.timeFrameHeaders.addView(head, FrameLayout.LayoutParams(state.columnWidth.value, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val currentTimeServer = System.currentTimeMillis() + ErrorReporter.timeOffset
        // Within the first hour of the window the label shows the current date and time;
        // otherwise, such as after paging hours ahead, it shows the date of the window start.
        view.currentDateTime.text =
            if (state.startTime > currentTimeServer || state.startTime + 60 * 60 * 1000 < currentTimeServer) {
                TimeFormat.formatDate(state.startTime)
            } else {
                TimeFormat.formatDate(System.currentTimeMillis() + ErrorReporter.timeOffset) + " " +
                    TimeFormat.formatTime(System.currentTimeMillis() + ErrorReporter.timeOffset)
            }
        val minutesAsCurrent = (System.currentTimeMillis() + ErrorReporter.timeOffset - state.startTime) / 60000
        // The now marker shows only when the clock is 1 to 120 minutes past the window start. At
        // 45 minutes it sits channelWidth + 45 × minutePx from the left and the highlight spans
        // those 45 minutes. Paging right past now makes the value negative and hides both.
        if (minutesAsCurrent in 1..120) {
            view.currentMarker.visibility = View.VISIBLE
            view.currentHighlight.visibility = View.VISIBLE
            (view.currentMarker.layoutParams as FrameLayout.LayoutParams).apply {
                marginStart = (channelWidth + state.minutePx.value * minutesAsCurrent).toInt()
                view.currentMarker.layoutParams = this
            }
            (view.currentHighlight.layoutParams as FrameLayout.LayoutParams).apply {
                marginStart = channelWidth.toInt()
                width = (state.minutePx.value * minutesAsCurrent).toInt()
                view.currentHighlight.layoutParams = this
            }
        } else {
            view.currentMarker.visibility = View.GONE
            view.currentHighlight.visibility = View.GONE
        }
    }

    private fun selectProgram(channels: List<Channel>, channel: Channel?) {
        // The counter in state is bumped before anything is rebound.
        state.refreshCount.incrementAndGet()
        // All rows are hidden first, so a shorter list leaves no rows from the previous one on
        // screen.
        view.channelRows.forEach { it.view.visibility = View.GONE }
        view.current.view.visibility = View.GONE
        view.nextRows.forEach { it.view.visibility = View.GONE }
        // A channel that is null or missing from the list falls back to the last channel. With an
        // empty list nothing is stored, every row stays hidden and state keeps the old channels.
        val finalChannel = channels.firstOrNull { it == channel } ?: channels.lastOrNull()
        if (finalChannel != null) {
            state.channels = channels
            state.current = finalChannel
            refreshVisibleItems()
        }
    }
}
