package tv.core.app.screen.dialog

import androidx.annotation.StringRes
import app.MainApplication
import app.tv.main.ui.widget.BottomSheetWrapper
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder

/** A titled list of choices, each with an icon and a subtitle; closing it without a choice runs onDismiss. */
class ActionDialog(title: String, onDismiss: () -> Unit) : BottomSheetWrapper(title, onDismiss) {

    fun setSubtitle(subtitle: String?) {
        if (subtitle != null) addStatus(line = subtitle)
    }

    fun addItem(
            @StringRes titleRes: Int = 0,
            title: String? = null,
            subtitle: String? = null,
            action: () -> Unit,
            icon: MaterialDrawableBuilder.IconValue? = null
    ): ActionDialog {
        addItem(label = if (titleRes != 0) MainApplication.app.getString(titleRes) else title,
                description = subtitle, action = action, materialIcon = icon)
        return this
    }
}
