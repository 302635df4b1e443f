package app.guide.browse

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import studio.daldefen.ottnavigatos.R

/**
 * Asks for one line of text under a title (digits only when numeric is set). OK hands the text to
 * the callback; when a reset callback is given, a third button runs it.
 */
class MessageDialog(private val title: String, private val numeric: Boolean = false) {
    private var text: CharSequence? = null

    /** Java form: bit 2 of mask takes numeric's default. */
    constructor(title: String, numeric: Boolean, mask: Int) : this(title, if (mask and 2 != 0) false else numeric)

    fun show(activity: Activity, onReset: (() -> Unit)?, onDone: (String) -> Unit) {
        val input = EditText(activity).apply {
            setSingleLine()
            if (numeric) inputType = InputType.TYPE_CLASS_NUMBER
            setText(text)
        }
        val builder = AlertDialog.Builder(activity).setTitle(title).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onDone(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
        if (onReset != null) builder.setNeutralButton(R.string.btn_reset) { _, _ -> onReset() }
        builder.show()
    }

    companion object {
        /** The text the field starts with. */
        @JvmStatic
        fun setInitialText(dialog: MessageDialog, text: CharSequence?, unused: Any?, mask: Int) {
            dialog.text = text
        }

        /** setInitialText under the name the settings actions use. */
        @JvmStatic
        fun setMessage(dialog: MessageDialog, text: CharSequence?, unused: Any?, mask: Int) =
            setInitialText(dialog, text, unused, mask)
    }
}
