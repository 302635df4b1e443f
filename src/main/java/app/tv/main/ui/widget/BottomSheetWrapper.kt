/*
 * Builds a modal option sheet. Callers chain addItem, addHeader and addStatus to fill an ordered
 * item list and status lines, then call show. show returns false for an empty list; otherwise it
 * creates a DialogHost once and runs setupDialog when that dialog is created, or straight away on
 * later shows, to bind the title, status, grid and key handling. GridAdapter draws each Item as a
 * header or an option row and sends clicks to the item's action or onClick, usually posted on the
 * main handler after the dialog closes. KeyHandler and the optional inactivity timer both end in
 * dismiss; ctx is set only in show, so item clicks need show to have run.
 */
package app.tv.main.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import app.MainApplication
import app.tv.main.billing.Billing
import app.text.index.KeyCodes
import app.common.ErrorReporter
import app.text.index.ProviderMenus
import app.tv.core.ui.list.SelectableList
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import net.steamcrafted.materialiconlib.MaterialIconView
import studio.daldefen.ottnavigatos.R

open class BottomSheetWrapper(
        private var title: String?,
        private var onDismiss: (() -> Unit)? = null,
        private val dismissOnSelect: Boolean = true) {
    /**
     * Display order is insertion order; headers and options share this list and are told apart by
     * a non-null title.
     */
    private val items = mutableListOf<Item>()
    /**
     * Shown as one string through joinToString's default ", " separator, so lines "A" and "B" show
     * as "A, B".
     */
    private val statusLines = mutableListOf<String>()
    /**
     * Assigned in setupDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var list: SelectableList<Item>
    private lateinit var ctx: Activity
    /**
     * Null until the first show; later shows reuse the same host.
     */
    private var dialog: DialogHost? = null

    /** Java form: each set bit of mask (2 onDismiss, 4 dismissOnSelect) takes that argument's default. */
    constructor(title: String?, onDismiss: (() -> Unit)?, dismissOnSelect: Boolean, mask: Int) : this(
            title,
            if (mask and 2 != 0) null else onDismiss,
            if (mask and 4 != 0) true else dismissOnSelect)

    var gravity = Gravity.CENTER
    var height = 120
    /** Items a row (1 a list). */
    var columns = 1
    /** Closes the sheet after that many ms without a key in it; 0 or less never. */
    var hideAfterMs = 0
    /**
     * The isShowing check stops a timer that fires after the sheet already closed from calling
     * dismiss, and so scheduling onDismiss, a second time.
     */
    private val hideTask = Runnable { if (dialog?.currentDialog()?.isShowing == true) dismiss() }

    /**
     * Removing first keeps one pending timer, so each call pushes the deadline back; with
     * hideAfterMs 5000 and a key at 3 s, the sheet closes at 8 s. It is called from setupDialog
     * and on every key event.
     */
    private fun restartHideTimer() {
        ErrorReporter.mainHandler.value.removeCallbacks(hideTask)
        if (hideAfterMs > 0) ErrorReporter.mainHandler.value.postDelayed(hideTask, hideAfterMs.toLong())
    }

    /**
     * When title is non-null the row binds as a header and the other fields are not drawn.
     */
    class Item {
        var label: String? = null
        var description: String? = null
        var icon: Drawable? = null
        var materialIcon: MaterialDrawableBuilder.IconValue? = null
        var selected: Boolean = false
        var onClick: (() -> Unit)? = null
        var title: String? = null
        /**
         * Set only for premiumOnly items without a premium licence; binding then shows a lock icon
         * and premium text, and a click starts a purchase instead of action.
         */
        var locked = false
        var checked = false
        /**
         * action runs on a plain click; onClick runs on a long click or a held navigation key.
         */
        var action: Action? = null
        var tag: Any? = null
    }

    interface Action {
        fun perform()
    }

    /**
     * A non-zero resource id wins over its string, so labelRes = R.string.yes with label "x" shows
     * the resource text. Each call appends one Item and returns this so calls can be chained.
     */
    fun addItem(
            label: String? = null,
            @StringRes labelRes: Int = 0,
            description: String? = null,
            @StringRes descriptionRes: Int = 0,
            action: (() -> Unit)? = null,
            checked: Boolean = false,
            premiumOnly: Boolean = false,
            icon: Drawable? = null,
            materialIcon: MaterialDrawableBuilder.IconValue? = null,
            checkedState: Boolean? = null,
            selected: Boolean = false,
            tag: Any? = null,
            onClick: (() -> Unit)? = null): BottomSheetWrapper {
        items += Item().also {
            it.label = if (labelRes != 0) MainApplication.app.getString(labelRes) else label
            it.description = if (descriptionRes != 0) MainApplication.app.getString(descriptionRes) else description
            if (action != null) {
                it.action = object : Action {
                    override fun perform() {
                        action()
                    }
                }
            }
            it.checked = checked
            if (premiumOnly) {
                // The licence is checked once, when the item is added, not when it is shown or
                // clicked.
                it.locked = !MainApplication.license().isPremium()
            }
            it.icon = icon
            // A non-null checkedState replaces materialIcon with a marked or blank checkbox icon;
            // null keeps materialIcon.
            it.materialIcon = when (checkedState) {
                true -> MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED_OUTLINE
                false -> MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE
                else -> materialIcon
            }
            it.selected = selected
            it.tag = tag
            it.onClick = onClick
        }
        return this
    }

    fun addItem(@StringRes labelRes: Int, @StringRes sublabelRes: Int, action: () -> Unit): BottomSheetWrapper =
            addItem(labelRes = labelRes, descriptionRes = sublabelRes, action = action)

    /**
     * Only title is set, so the row binds as a disabled subtitle row.
     */
    fun addHeader(title: String): BottomSheetWrapper {
        items += Item().also {
            it.title = title
        }
        return this
    }

    fun addStatus(
            line: String? = null,
            @StringRes lineRes: Int? = null): BottomSheetWrapper {
        // line wins over lineRes. lineRes 0 adds an empty string, which still makes the status
        // view visible, and both null adds nothing.
        when {
            line != null -> statusLines += line
            lineRes != null -> statusLines += if (lineRes != 0) MainApplication.app.getString(lineRes) else ""
        }
        return this
    }

    /**
     * onDismiss runs 50 ms after closing, and its exceptions are reported instead of thrown. Item
     * clicks close the dialog directly and do not pass through here.
     */
    private fun dismiss() {
        if (onDismiss != null) {
            ErrorReporter.mainHandler.value.postDelayed({
                try {
                    onDismiss?.invoke()
                } catch (e: Exception) {
                    ErrorReporter.report(e, null)
                }
            }, 50)
        }
        dialog?.currentDialog()?.dismiss()
    }

    /**
     * Runs on every show, so views are rebound and list is replaced each time. It also starts the
     * inactivity timer.
     */
    fun setupDialog(dialog: DialogHost, activity: Activity) {
        dialog.currentDialog().findViewById<View>(R.id.click_catcher).setOnClickListener {
            dismiss()
        }
        dialog.currentDialog().findViewById<View>(R.id.back).apply {
            setOnClickListener {
                dismiss()
            }
            ProviderMenus.INSTANCE.applyFocusAnimator(this)
        }
        dialog.currentDialog().findViewById<TextView>(R.id.bottom_sheet_title).apply {
            if (title != null) {
                text = title
            } else {
                visibility = View.GONE
            }
        }
        dialog.currentDialog().findViewById<TextView>(R.id.bottom_sheet_status).apply {
            if (statusLines.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = statusLines.joinToString()
            }
        }
        val grid = dialog.currentDialog().findViewById<VerticalGridView>(R.id.bottom_sheet_grid)
        // columns is read only here, so changes after this call apply on the next show.
        grid.setNumColumns(columns)
        restartHideTimer()
        val inflater = LayoutInflater.from(activity)
        val gridAdapter = GridAdapter(inflater)
        val keyHandler = KeyHandler()
        list = SelectableList(grid, gridAdapter, keyListener = keyHandler)
        // The handler needs the list before any key arrives, so it is wired right after
        // construction.
        keyHandler.list = list
        list.setItems(items)
        // Preselects the first item flagged selected; with none flagged, null is passed.
        list.select(items.firstOrNull { it.selected }, null)
        // Focus is requested 50 ms later, and a failure is reported instead of thrown.
        ErrorReporter.mainHandler.value.postDelayed({
            try {
                list.view.requestFocus()
            } catch (e: Exception) {
                ErrorReporter.report(e, null)
            }
        }, 50)
    }

    /**
     * Inner so click handlers can read ctx, dialog and dismissOnSelect.
     */
    private inner class GridAdapter(private val inflater: LayoutInflater) : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
            val v = inflater.inflate(R.layout.bottom_sheet_grid_item, parent, false)
            v.isFocusable = true
            // Rows stay focusable in touch mode as well as with a D-pad.
            v.isFocusableInTouchMode = true
            v.isClickable = true
            return Holder(v)
        }

        override fun onBindViewHolder(
                viewHolder: Presenter.ViewHolder?,
                item: Any?) {
            val item = item as Item
            val holder = viewHolder as Holder
            val v = holder.view
            if (item.title != null) {
                // Disabling the view keeps header rows from taking part as options.
                v.isEnabled = false
                holder.subtitleText.visibility = View.VISIBLE
                holder.subtitleText.text = item.title
                holder.itemText.visibility = View.GONE
                holder.iconView.visibility = View.GONE
                holder.materialIconView.visibility = View.GONE
                holder.descriptionText.visibility = View.GONE
            } else {
                v.isEnabled = true
                holder.subtitleText.visibility = View.GONE
                holder.itemText.visibility = View.VISIBLE
                holder.itemText.text =
                        if (item.checked) "✓ " + item.label else item.label
                val icon = item.icon
                if (icon == null) {
                    holder.iconView.visibility = View.GONE
                } else {
                    holder.iconView.setImageDrawable(icon)
                    holder.iconView.visibility = View.VISIBLE
                }
                // A locked item always shows the lock icon, whatever materialIcon holds.
                val matIcon = if (item.locked) MaterialDrawableBuilder.IconValue.LOCK else item.materialIcon
                if (matIcon == null) {
                    holder.materialIconView.visibility = View.GONE
                } else {
                    holder.materialIconView.visibility = View.VISIBLE
                    holder.materialIconView.setIcon(matIcon)
                }
                val description = if (item.locked) MainApplication.app.getString(R.string.feature_requires_premium) else item.description
                if (description == null) {
                    holder.descriptionText.visibility = View.GONE
                } else {
                    holder.descriptionText.text = description
                    holder.descriptionText.visibility = View.VISIBLE
                }
            }
            // The listener is set again on every bind, so it captures the item currently bound to
            // this recycled view.
            v.setOnClickListener {
                val activity = ctx
                // With dismissOnSelect the dialog closes before the action or the purchase flow
                // starts.
                if (dismissOnSelect) dialog?.currentDialog()?.dismiss()
                if (item.locked) {
                    // When Billing.buy returns false, a toast reports that the feature needs
                    // premium.
                    if (!Billing.buy(activity, null)) {
                        ProviderMenus.INSTANCE.quickToast(activity, MainApplication.app.getString(R.string.feature_requires_premium))
                    }
                } else {
                    if (dismissOnSelect) {
                        // runs the action once the sheet has closed
                        ErrorReporter.mainHandler.value.postDelayed(Runnable {
                            try {
                                item.action?.perform()
                            } catch (e: Exception) {
                                ErrorReporter.report(e, null)
                            }
                        }, 50)
                    } else {
                        // Without dismissOnSelect the action runs at once while the sheet stays
                        // open, and its exceptions are not caught here.
                        item.action?.perform()
                    }
                }
            }
            // The long click is consumed only when onClick exists; returning false leaves the
            // event to default handling.
            v.setOnLongClickListener {
                if (item.onClick != null) {
                    dialog?.currentDialog()?.dismiss()
                    ErrorReporter.mainHandler.value.post {
                        try {
                            item.onClick?.invoke()
                        } catch (e: Exception) {
                            ErrorReporter.report(e, null)
                        }
                    }
                    true
                } else {
                    false
                }
            }
        }

        /**
         * Bound views keep no resources, so nothing is released.
         */
        override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        }

    }

    /**
     * Looks up each child view once per inflated row, so binding does no lookups.
     */
    private class Holder(
            view: View) : Presenter.ViewHolder(view) {
        val subtitleText: TextView = view.findViewById(R.id.bottom_sheet_subtitle_text)
        val itemText: TextView = view.findViewById(R.id.bottom_sheet_item_text)
        val iconView: ImageView = view.findViewById(R.id.bottom_sheet_item_icon)
        val materialIconView: MaterialIconView = view.findViewById(R.id.bottom_sheet_item_material_icon)
        val descriptionText: TextView = view.findViewById(R.id.bottom_sheet_item_description)
    }

    // Left/right presses are swallowed; releasing left after pressing it closes the sheet.
    // Holding a navigation key runs the current item's long-press action.
    private inner class KeyHandler : View.OnKeyListener {
        /**
         * True only after a fresh left or right press; any other key-down clears it. Pressing left
         * and releasing it closes the sheet, but pressing down and then releasing left does not.
         */
        var handledDown = false
        lateinit var list: SelectableList<Item>

        override fun onKey(
                v: View,
                keyCode: Int,
                event: KeyEvent): Boolean {
            // Any key event, including a swallowed one, resets the inactivity timer.
            restartHideTimer()
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    if (listOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT).contains(keyCode)) {
                        // Auto-repeats of left or right are swallowed but leave the flag as it
                        // was.
                        if (event.repeatCount == 0) {
                            handledDown = true
                        }
                        return true
                    } else if (KeyCodes.navigationKeys.contains(keyCode) && event.repeatCount > 0) {
                        list.currentItem()?.let { item ->
                            if (item.onClick != null && KeyCodes.navigationKeys.contains(keyCode)) {
                                dialog?.currentDialog()?.dismiss()
                                ErrorReporter.mainHandler.value.post {
                                    try {
                                        item.onClick?.invoke()
                                    } catch (e: Exception) {
                                        ErrorReporter.report(e, null)
                                    }
                                }
                                return true
                            }
                        }
                        // Returning false lets the list handle the repeat as ordinary movement.
                        return false
                    } else {
                        handledDown = false
                        return false
                    }
                }
                KeyEvent.ACTION_UP -> {
                    when {
                        handledDown && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> dismiss()
                        // Select keys close the sheet on release through dismiss, so onDismiss is
                        // scheduled too.
                        KeyCodes.selectKeys.contains(keyCode) -> dismiss()
                        else -> return false
                    }
                    return true
                }
                else -> return false
            }
        }
    }

    @SuppressLint("InflateParams")
    fun show(
            activity: Activity): Boolean {
        // An empty sheet is never shown, and ctx and the dialog stay unset.
        if (items.isEmpty()) {
            return false
        }
        ctx = activity
        val decorView = activity.window.decorView
        // Both flags take the decor view's touch-mode state before the dialog is built.
        ProviderMenus.touchLayoutEnabled = decorView.isInTouchMode
        ProviderMenus.tvModeOverride = decorView.isInTouchMode
        val dialog = this.dialog
        if (dialog == null) {
            // this.dialog is assigned before show is called on it, so the onCreated callback can
            // read it.
            this.dialog = object : DialogHost() {
                override fun onCreated(d: SheetDialog) {
                    setupDialog(this@BottomSheetWrapper.dialog!!, activity)
                }
            }
            this.dialog!!.show(activity)
        } else {
            // A reused host already has its dialog, so setup runs at once.
            setupDialog(dialog, activity)
        }
        return true
    }

    companion object {
        /** Java form of addItem: bit n of mask (1 label … 4096 onClick) takes parameter n's default. */
        @JvmStatic
        fun `addItem$default`(
                sheet: BottomSheetWrapper,
                label: String?,
                labelRes: Int,
                description: String?,
                descriptionRes: Int,
                action: (() -> Unit)?,
                checked: Boolean,
                premiumOnly: Boolean,
                icon: Drawable?,
                materialIcon: MaterialDrawableBuilder.IconValue?,
                checkedState: Boolean?,
                selected: Boolean,
                tag: Any?,
                onClick: (() -> Unit)?,
                mask: Int): BottomSheetWrapper = sheet.addItem(
                if (mask and 1 != 0) null else label,
                if (mask and 2 != 0) 0 else labelRes,
                if (mask and 4 != 0) null else description,
                if (mask and 8 != 0) 0 else descriptionRes,
                if (mask and 16 != 0) null else action,
                if (mask and 32 != 0) false else checked,
                if (mask and 64 != 0) false else premiumOnly,
                if (mask and 128 != 0) null else icon,
                if (mask and 256 != 0) null else materialIcon,
                if (mask and 512 != 0) null else checkedState,
                if (mask and 1024 != 0) false else selected,
                if (mask and 2048 != 0) null else tag,
                if (mask and 4096 != 0) null else onClick)

        /** Java form of addStatus: bit 2 of mask takes lineRes's default. */
        @JvmStatic
        fun `setSubtitle$default`(sheet: BottomSheetWrapper, line: String?, lineRes: Int?, mask: Int): BottomSheetWrapper =
                sheet.addStatus(line, if (mask and 2 != 0) null else lineRes)

        /**
         * Builds a titled sheet with "yes" and "no" items; yes runs on and no runs
         * confirmCanceled. Closing it any other way runs neither, because no onDismiss is passed.
         */
        fun showConfirm(
                activity: Activity,
                title: String,
                message: String? = null,
                confirmCanceled: (() -> Unit)? = null,
                on: () -> Unit) {
            BottomSheetWrapper(
                    title = title).apply {
                // A null message adds no status line, and the status view stays hidden.
                addStatus(message)
                addItem(
                        labelRes = R.string.yes,
                        action = on)
                addItem(
                        labelRes = R.string.no,
                        action = { confirmCanceled?.invoke() })
            }.show(activity)
        }
    }
}
