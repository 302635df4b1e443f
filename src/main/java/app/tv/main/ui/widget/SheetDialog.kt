package app.tv.main.ui.widget

import android.app.Activity
import android.app.Dialog
import studio.daldefen.ottnavigatos.R

/** The bottom sheet's window: full screen and see-through, holding R.layout.bottom_sheet. */
class SheetDialog(activity: Activity) : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
    init {
        setContentView(R.layout.bottom_sheet)
    }
}
