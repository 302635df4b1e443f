/*
 * Draws how far a broadcast has run as a bar made of two weighted views. The filled and empty
 * views share 100 weight units. updateProgress converts the current elapsed fraction into the
 * filled view's weight and gives the rest to the empty view.
 */
package studio.daldefen.ottnavigatos.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import app.common.ErrorReporter
import app.tv.core.model.BroadcastItem

import studio.daldefen.ottnavigatos.R

import kotlin.math.max
import kotlin.math.min

class LiveProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val filledView: View
    val emptyView: View

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.live_progress_view, this)

        this.filledView = this.findViewById(R.id.live_progress_view_filled)
        this.emptyView = this.findViewById(R.id.live_progress_view_empty)
    }

    fun updateProgress(show: BroadcastItem, scheduleTime: Long) {
        // Seconds elapsed since scheduleTime, after adding the reporter's time offset to the wall
        // clock.
        val time = ((System.currentTimeMillis() + ErrorReporter.timeOffset - scheduleTime) / 1000).toInt()

        // Broadcasts of kind 6 always show an empty bar.
        val progress = if (show.kind == 6) 0f
        else (time - show.start).toFloat() / show.lengthSeconds()

        // Clamping keeps the bar empty before the start and full after the end. Example: 1800 s
        // elapsed of a 3600 s show with start 0 gives 50 filled and 50 empty.
        val progressAdj = max(0f, min(100f, progress * 100))
        val filledParams = this.filledView.layoutParams as LinearLayout.LayoutParams
        filledParams.weight = progressAdj
        this.filledView.layoutParams = filledParams
        val emptyParams = this.emptyView.layoutParams as LinearLayout.LayoutParams
        emptyParams.weight = 100 - progressAdj
        this.emptyView.layoutParams = emptyParams
    }
}
