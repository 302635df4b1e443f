package app.tv.core.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.leanback.widget.Presenter

/**
 * A Presenter for one kind of item: each view is inflated from layoutRes, wrapped in the holder
 * that factory makes, and filled by bind.
 */
abstract class ItemAdapter<H : Presenter.ViewHolder, T>(
        private val inflater: LayoutInflater,
        @LayoutRes private val layoutRes: Int,
        private val factory: (View) -> H) : Presenter() {

    abstract fun bind(h: H, item: T)

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder =
            factory(inflater.inflate(layoutRes, parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) = bind(viewHolder as H, item as T)

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}
}
