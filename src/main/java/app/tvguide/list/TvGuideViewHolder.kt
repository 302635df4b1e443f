package app.tvguide.list

import android.app.Dialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.channel.list.AppServices
import app.common.ErrorReporter
import app.iptv.core.model.Channel
import app.tv.core.model.BroadcastItem
import studio.daldefen.ottnavigatos.R
import studio.daldefen.ottnavigatos.ui.views.ShowDescriptionView
import kotlin.math.max
import kotlin.math.min

/**
 * The views of the TV guide dialog (layout tv_guide_dialog): the description panel, the time
 * header, the current-time marker and the channel rows: four above the selected channel
 * (channelRows[0] directly above), the selected one (current) and nine below (nextRows).
 */
internal class TvGuideViewHolder(val root: Dialog) {
    val holder: View = root.findViewById(R.id.tv_guide_holder)
    val desc: ShowDescriptionView = root.findViewById(R.id.tv_guide_desc)
    val timeFrameHeaders: ViewGroup = root.findViewById(R.id.tv_guide_headers)
    val currentDateTime: TextView = root.findViewById(R.id.tv_guide_date_time)
    val currentMarker: View = root.findViewById(R.id.tv_guide_marker)
    val currentHighlight: View = root.findViewById(R.id.tv_guide_highlight)
    private val rows: LinearLayout = root.findViewById(R.id.tv_guide_rows)
    val channelRows: List<Row> = List(4) { addRow(false) }.reversed()
    val current: Row = addRow(true)
    val nextRows: List<Row> = List(9) { addRow(false) }

    private fun addRow(selectable: Boolean): Row {
        val view = LayoutInflater.from(root.context).inflate(R.layout.tv_guide_row, rows, false)
        rows.addView(view)
        return Row(view, selectable)
    }

    /**
     * One channel's row: its name and its programmes across the time frame. In the selectable row
     * the programme at the frame start (or now, when later) is selected and handed to onSelect.
     */
    class Row(val view: View, private val selectable: Boolean) {
        private val name: TextView = view.findViewById(R.id.tv_guide_row_channel)
        private val shows: LinearLayout = view.findViewById(R.id.tv_guide_row_shows)
        private var channel: Channel? = null
        var selected: BroadcastItem? = null
        var onSelect: ((BroadcastItem) -> Unit)? = null

        /** Shows the channel; its programmes come from the guide store in the background. */
        fun bind(channel: Channel, state: TvGuideState, index: Int) {
            this.channel = channel
            view.visibility = View.VISIBLE
            name.text = channel.displayName()
            shows.removeAllViews()
            selected = null
            val refresh = state.refreshCount.get()
            val from = state.startTime
            val to = state.endTime
            AppServices.runAsync(0) {
                val items = AppServices.epgStore.getShows(channel, from, to).map { BroadcastItem(it) }
                ErrorReporter.mainHandler.value.post {
                    // A later selection, frame or channel replaces these programmes.
                    if (state.refreshCount.get() == refresh && state.startTime == from && this.channel === channel) {
                        showItems(items, state)
                    }
                }
            }
        }

        private fun showItems(items: List<BroadcastItem>, state: TvGuideState) {
            val at = max(state.startTime, System.currentTimeMillis() + ErrorReporter.timeOffset)
            for (item in items) {
                // Each programme is as wide as its part inside the frame.
                val start = max(item.getStartMs(), state.startTime)
                val end = min(item.getEndMs(), state.endTime)
                if (end <= start) continue
                val cell = TextView(view.context).apply {
                    text = item.title
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    setTextColor(context.getColor(R.color.text_primary))
                    setBackgroundResource(R.drawable.tv_guide_cell)
                }
                shows.addView(cell, LinearLayout.LayoutParams(((end - start) / 60000f * state.minutePx.value).toInt(),
                        ViewGroup.LayoutParams.MATCH_PARENT))
                if (selectable && selected == null && item.getStartMs() <= at && at < item.getEndMs()) {
                    selected = item
                    cell.isSelected = true
                    onSelect?.invoke(item)
                }
            }
        }
    }
}
