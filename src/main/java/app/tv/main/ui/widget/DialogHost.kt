package app.tv.main.ui.widget

import android.app.Activity
import app.ott.tv.ui.BaseActivity

/**
 * Shows a SheetDialog over an activity. onCreated runs once the dialog's views exist, before it
 * shows; while it shows, a BaseActivity holds it in its dialogs.
 */
open class DialogHost {
    private lateinit var dialog: SheetDialog

    open fun onCreated(d: SheetDialog) {
    }

    fun currentDialog(): SheetDialog = dialog

    fun show(activity: Activity) {
        val d = SheetDialog(activity)
        dialog = d
        onCreated(d)
        (activity as? BaseActivity)?.let { host ->
            host.dialogs += d
            d.setOnDismissListener { host.dialogs -= d }
        }
        d.show()
    }
}
