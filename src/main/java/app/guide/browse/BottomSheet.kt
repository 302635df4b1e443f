package app.guide.browse

import android.graphics.drawable.Drawable
import app.tv.main.ui.widget.BottomSheetWrapper
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder

/** The name the browser and the Kotlin screens use for the bottom-sheet menu. */
class BottomSheet(title: String?, onDismiss: (() -> Unit)? = null, dismissOnSelect: Boolean = true) :
        BottomSheetWrapper(title, onDismiss, dismissOnSelect) {

    /** Java form: each set bit of mask (2 onDismiss, 4 dismissOnSelect) takes that argument's default. */
    constructor(title: String?, onDismiss: (() -> Unit)?, dismissOnSelect: Boolean, mask: Int) : this(
            title,
            if (mask and 2 != 0) null else onDismiss,
            if (mask and 4 != 0) true else dismissOnSelect)

    /** An item under the TV guide's names: title for label, isSelected or selected for selected. */
    fun addItem(title: String?, action: () -> Unit, isSelected: Boolean = false, selected: Boolean = isSelected): BottomSheetWrapper =
            addItem(label = title, action = action, selected = selected)

    companion object {
        /** The night-mode menu's Java form of addItem: BottomSheetWrapper.addItem$default under this name. */
        @JvmStatic
        fun addItem(sheet: BottomSheetWrapper, label: String?, labelRes: Int, description: String?, descriptionRes: Int,
                action: (() -> Unit)?, checked: Boolean, premiumOnly: Boolean, icon: Drawable?,
                materialIcon: MaterialDrawableBuilder.IconValue?, checkedState: Boolean?, selected: Boolean, tag: Any?,
                onClick: (() -> Unit)?, mask: Int): BottomSheetWrapper = BottomSheetWrapper.`addItem$default`(sheet,
                label, labelRes, description, descriptionRes, action, checked, premiumOnly, icon, materialIcon,
                checkedState, selected, tag, onClick, mask)
    }
}
