package app.guide.browse

import android.app.Activity
import android.app.Dialog
import app.ott.tv.ui.BaseActivity

/**
 * A full-screen dialog holding layoutRes(). onCreate builds it; subclasses find their views in d
 * after super.onCreate and show it themselves. While it shows, a BaseActivity holds it in its
 * dialogs.
 */
open class DialogRef(@Suppress("UNUSED_PARAMETER") flags: Int) {
    lateinit var d: Dialog

    open fun layoutRes(): Int = 0

    open fun onCreate(activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(layoutRes())
        d = dialog
        (activity as? BaseActivity)?.let { host ->
            host.dialogs += dialog
            dialog.setOnDismissListener { host.dialogs -= dialog }
        }
    }

    fun show(activity: Activity) = onCreate(activity)

    fun dismiss() = d.dismiss()
}
