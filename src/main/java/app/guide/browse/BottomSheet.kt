package app.guide.browse

import app.tv.main.ui.widget.BottomSheetWrapper

/** The name the browser and the Kotlin screens use for the bottom-sheet menu. */
class BottomSheet(title: String?, onDismiss: (() -> Unit)? = null, dismissOnSelect: Boolean = true) :
        BottomSheetWrapper(title, onDismiss, dismissOnSelect) {

    /** Java form: each set bit of mask (2 onDismiss, 4 dismissOnSelect) takes that argument's default. */
    constructor(title: String?, onDismiss: (() -> Unit)?, dismissOnSelect: Boolean, mask: Int) : this(
            title,
            if (mask and 2 != 0) null else onDismiss,
            if (mask and 4 != 0) true else dismissOnSelect)
}
