package app.tv.core.ui.list

import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView

/**
 * A leanback grid that shows items through a Presenter and keeps one of them selected. Keys go to
 * keyListener first; a key it handles goes no further.
 */
class SelectableList<T>(
        val view: VerticalGridView,
        presenter: Presenter,
        keyListener: View.OnKeyListener? = null) {
    private val adapter = ArrayObjectAdapter(presenter)
    val items = ArrayList<T>()

    init {
        view.adapter = ItemBridgeAdapter(adapter)
        if (keyListener != null) {
            view.setOnKeyInterceptListener { event -> keyListener.onKey(view, event.keyCode, event) }
        }
    }

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        adapter.clear()
        adapter.addAll(0, list)
    }

    /** Selects item; an item that is not in the list (or null) leaves the selection as it is. */
    fun select(item: T?, hint: Any?) {
        val index = items.indexOf(item)
        if (index >= 0) {
            view.selectedPosition = index
        }
    }

    fun currentItem(): T? = items.getOrNull(view.selectedPosition)
}
