package app.guide.browse

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import app.common.ErrorReporter

/** A busy indicator: shown after delay ms over the activity unless hide() came first. */
class ActivityRequest(activity: Activity, delay: Int = 0) {
    private var dialog: Dialog? = null
    private val showTask = Runnable {
        if (!activity.isFinishing) dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    /** Java form: bit 2 of mask takes delay's default. */
    constructor(activity: Activity, delay: Int, mask: Int) : this(activity, if (mask and 2 != 0) 0 else delay)

    init {
        ErrorReporter.mainHandler.value.postDelayed(showTask, delay.toLong())
    }

    fun hide() {
        ErrorReporter.mainHandler.value.removeCallbacks(showTask)
        dialog?.dismiss()
        dialog = null
    }
}
