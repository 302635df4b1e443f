/*
 * Narrows a list of label and value pairs by letters typed on keys or tapped in a grid, then
 * passes the chosen value to a callback. show builds the full-screen dialog, binds the lateinit
 * view fields and wires every input; each edit rewrites currentText and calls updateResults.
 * updateResults refilters data, refills the result list and the letter grid, and moves focus. It
 * reads fields that only show assigns, so it cannot run before show.
 */
package app.guide.browse

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import app.MainApplication
import app.settings.SettingKey
import app.text.index.KeyCodes
import app.text.index.ProviderMenus
import studio.daldefen.ottnavigatos.R

/**
 * prefixMatch picks between startsWith and contains, both case-insensitive; visibleCount caps the
 * rows in the result list.
 */
class LetterSearchDialog(
    private val data: List<Pair<String, Any>>,
    private val callback: (Any) -> Unit,
    private val pathLabel: String? = null,
    private val prefixMatch: Boolean = true,
    private val visibleCount: Int = 20
) {

    private lateinit var pathTextView: TextView
    private lateinit var currentText: TextView
    private lateinit var results: ListView
    private lateinit var resultAdapter: ArrayAdapter<String>
    private lateinit var buttons: GridView
    private lateinit var buttonAdapter: ArrayAdapter<String>

    @SuppressLint("SetTextI18n")
    fun show(activity: Activity) {
        // Returns before any view field is assigned, so updateResults must not be called after
        // this path.
        if (data.isEmpty()) {
            ProviderMenus.showToast(activity, MainApplication.app.getString(R.string.error_search_nothing_found))
            return
        }

        val builder = androidx.appcompat.app.AppCompatDialog(activity, 0)
        if (SettingKey.TransparentWindows.isEnabled()) {
            builder.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        builder.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder.setCancelable(true)
        builder.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        builder.setContentView(R.layout.w_letter_search)
        builder.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        builder.findViewById<View>(R.id.hide_button)?.apply {
            ProviderMenus.applyFocusAnimator(this)
            setOnClickListener { builder.dismiss() }
            // Outside touch mode the button is removed; the dialog stays cancelable, so the back
            // key still closes it.
            if (!isInTouchMode) visibility = View.GONE
        }

        builder.findViewById<View>(R.id.btn_backspace)?.apply {
            ProviderMenus.applyFocusAnimator(this)
            setOnClickListener {
                val text = currentText.text
                if (text.isNotEmpty()) {
                    currentText.text = text.dropLast(1)
                    updateResults()
                }
            }
        }

        builder.findViewById<View>(R.id.btn_clear)?.apply {
            ProviderMenus.applyFocusAnimator(this)
            setOnClickListener {
                if (currentText.text.isNotEmpty()) {
                    currentText.text = ""
                    updateResults()
                }
            }
        }

        pathTextView = builder.findViewById<TextView>(R.id.search_path)!!
        if (pathLabel == null) {
            pathTextView.visibility = View.GONE
        } else {
            pathTextView.text = pathLabel
        }
        currentText = builder.findViewById<TextView>(R.id.search_current_value)!!
        results = builder.findViewById<ListView>(R.id.block_results)!!
        resultAdapter = ArrayAdapter<String>(activity, R.layout.simple_list_item_c_nn)
        results.adapter = resultAdapter

        results.setOnItemClickListener { _, _, position, _ ->
            val value = resultAdapter.getItem(position) ?: ""
            // Rows are looked up by label ignoring case, so with duplicate labels only the first
            // entry's value is ever delivered; an unmatched row does nothing.
            data.firstOrNull { it.first.equals(value, true) }?.let { found ->
                builder.dismiss()
                callback(found.second)
            } ?: Unit
        }

        buttons = builder.findViewById<GridView>(R.id.block_buttons)!!
        buttonAdapter = ArrayAdapter<String>(activity, R.layout.simple_list_item_c_l)
        buttons.adapter = buttonAdapter

        buttons.setOnItemClickListener { _, _, position, _ ->
            var letter = buttonAdapter.getItem(position) ?: ""
            // "(  )" is the visible label of a space
            if (letter.length != 1) letter = letter.substring(1).take(1)
            // For the space label "(  )", substring(1) gives "  )" and take(1) gives " ".
            currentText.text = currentText.text.toString() + letter
            // Only grid taps pass true, which enables the automatic completion in updateResults.
            updateResults(isManualOpen = true)
        }

        // Only the first ACTION_DOWN of a key is handled; navigation, media and blocked keys
        // return false, so default handling such as focus movement still applies.
        builder.setOnKeyListener { _, keyCode, keyEvent ->
            if (
                keyEvent.action != KeyEvent.ACTION_DOWN ||
                keyEvent.repeatCount != 0 ||
                keyCode in KeyCodes.blockedKeys ||
                keyCode in KeyCodes.navKeys ||
                keyCode in KeyCodes.mediaKeys
            ) return@setOnKeyListener false

            if (keyCode == KeyEvent.KEYCODE_DEL) {
                val text = currentText.text
                if (text.isNotEmpty()) {
                    currentText.text = text.dropLast(1)
                    updateResults()
                }
                return@setOnKeyListener true
            }

            // A unicodeChar of 0 means the key produces no character, so the event is left
            // unhandled.
            val char = keyEvent.unicodeChar
            if (char == 0) return@setOnKeyListener false

            currentText.text = currentText.text.toString() + char.toChar().toString()
            updateResults()
            true
        }

        builder.show()
        // With the query still empty, the grid lists the first character of every label and the
        // result list stays empty.
        updateResults(isManualOpen = false)
    }

    @SuppressLint("SetTextI18n")
    fun updateResults(isManualOpen: Boolean = false) {
        val query = currentText.text.toString()
        // With contains matching, the next character comes after the first case-insensitive
        // occurrence of the query: for "ab", "xAbd" offers "d". Tails that are only whitespace
        // offer nothing.
        val matched = if (query.isEmpty()) data
        else data.filter { if (prefixMatch) it.first.startsWith(query, true) else it.first.contains(query, true) }

        // the character following the query in each match
        val nextCharacters = matched
            .filter { it.first.length > query.length }
            .mapNotNull {
                (it.first
                    .let { title -> title.substring((if (query.isEmpty()) 0 else title.indexOf(query, 0, true)) + query.length) }
                    .takeIf { tail -> tail.isNotBlank() }
                    ?.take(1))
            }
            .distinct()
            .sorted()

        // a single possible continuation is appended automatically
        if (isManualOpen && nextCharacters.size == 1 && matched.none { it.first == query }) {
            // For labels "Apple" and "Apricot", tapping "A" leaves only "p", so the query becomes
            // "Ap" and the recursion stops at the choice between "p" and "r". It also stops when a
            // label equals the query exactly, case-sensitively.
            currentText.text = query + nextCharacters[0]
            updateResults(isManualOpen)
            return
        }

        resultAdapter.clear()
        // A blank query shows no rows, so the list stays empty until a character is entered.
        if (query.isNotBlank()) resultAdapter.addAll(matched.map { it.first }.distinct().take(visibleCount))

        buttonAdapter.clear()
        // A space is shown as "(  )" so it has a visible label; the grid click turns it back into
        // " ".
        buttonAdapter.addAll(nextCharacters.map { if (it == " ") "(  )" else it })
        // Focus goes to the grid while letters remain, otherwise to the result list, so key users
        // land on something they can press.
        if (buttonAdapter.count > 0) {
            ProviderMenus.scrollListToPosition(buttons, 0)
            buttons.requestFocus()
        } else if (resultAdapter.count > 0) {
            ProviderMenus.scrollListToPosition(results, 0)
            results.requestFocus()
        }

    }
}
