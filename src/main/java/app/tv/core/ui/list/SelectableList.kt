package app.tv.core.ui.list

import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView

/**
 * A leanback grid that shows items through a Presenter and keeps one of them selected. Keys go to
 * keyListener first; a key it handles goes no further.
 */
class SelectableList<T>(
        val view: VerticalGridView,
        presenter: Presenter?,
        keyListener: View.OnKeyListener? = null) {
    private val adapter = if (presenter != null) ArrayObjectAdapter(presenter) else ArrayObjectAdapter()
    val items = ArrayList<T>()

    /** Called with the items' new contents each time setItems replaces them. */
    private var onContentChanged: (() -> Unit)? = null

    /**
     * True while the items are laid out in more than one column (cards): left and right then move
     * between columns, and rows keep the space of their empty lines.
     */
    @JvmField
    var edgeReached = false

    init {
        view.adapter = ItemBridgeAdapter(adapter)
        if (keyListener != null) {
            view.setOnKeyInterceptListener { event -> keyListener.onKey(view, event.keyCode, event) }
        }
    }

    /**
     * Java form with listeners: onSelect gets each newly selected item, onContentChanged runs after
     * setItems, onScroll follows the grid's scrolling, and focusOnChange gives the grid the focus
     * when its items are replaced. Mask bit 2 takes presenter's default (none: set one with
     * setPresenterSelector).
     */
    constructor(view: VerticalGridView, presenter: Presenter?, onSelect: ((Any?) -> Unit)?, keyListener: View.OnKeyListener?,
            focusOnChange: Boolean, onContentChanged: (() -> Unit)?, onScroll: RecyclerView.OnScrollListener?, mask: Int)
            : this(view, if (mask and 2 != 0) null else presenter, keyListener) {
        this.onContentChanged = if (!focusOnChange) onContentChanged else fun() {
            view.requestFocus()
            onContentChanged?.invoke()
        }
        if (onSelect != null) {
            view.setOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
                override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                    onSelect(items.getOrNull(position))
                }
            })
        }
        if (onScroll != null) {
            view.addOnScrollListener(onScroll)
        }
    }

    fun setPresenterSelector(selector: PresenterSelector) {
        adapter.presenterSelector = selector
    }

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        adapter.clear()
        adapter.addAll(0, list)
        onContentChanged?.invoke()
    }

    /** Selects item; an item that is not in the list (or null) leaves the selection as it is. */
    fun select(item: T?, hint: Any?) {
        val index = items.indexOf(item)
        if (index >= 0) {
            view.selectedPosition = index
        }
    }

    /** Moves the selection a page (the rows that the list's height holds) down, or up. */
    fun turnPage(down: Boolean) {
        val row = view.findViewHolderForAdapterPosition(view.selectedPosition)?.itemView?.height ?: 0
        val page = if (row > 0) maxOf(1, view.height / row) else 1
        view.selectedPosition = (view.selectedPosition + if (down) page else -page).coerceIn(0, maxOf(0, items.size - 1))
    }

    fun currentItem(): T? = items.getOrNull(view.selectedPosition)

    fun getCurrent(): T? = currentItem()

    /** columns 0 fits as many cells of cellWidth pixels as the width takes; 1 is a plain list. */
    fun setLayout(columns: Int, cellWidth: Int) {
        view.setNumColumns(columns)
        if (cellWidth > 0) {
            view.setColumnWidth(cellWidth)
        }
        edgeReached = columns != 1
    }

    /** A grid of columns equal cells. */
    fun setLayoutPreset(columns: Int, cellWidth: Int = 0) = setLayout(columns, cellWidth)

    /**
     * A view that is not selectable takes the focus on its first tap (which shows its
     * description) and acts on the second; a selectable one acts on the first tap.
     */
    fun setSelectable(itemView: View, selectable: Boolean) {
        itemView.isFocusableInTouchMode = !selectable
    }

    companion object {
        /** Java form of setLayoutPreset: mask bit 2 takes cellWidth's default. */
        @JvmStatic
        fun `setLayoutPreset$default`(list: SelectableList<*>, columns: Int, cellWidth: Int, mask: Int) =
                list.setLayoutPreset(columns, if (mask and 2 != 0) 0 else cellWidth)

        /** Java form of select: mask bit 2 takes hint's default (none). */
        @JvmStatic
        fun <T> `selectItem$default`(list: SelectableList<T>, item: T?, hint: Any?, mask: Int) =
                list.select(item, if (mask and 2 != 0) null else hint)
    }
}
