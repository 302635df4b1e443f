/*
 * Splits a horizontal row between a list area and two description panes, using the stored
 * list-size and list-position settings. The list holder always gets the list size as its layout
 * weight, and the remaining share of 100 goes to the left pane, the right pane, or both. At most
 * one pane is made visible, and only when descriptions are enabled. visibleDescription later
 * reports which pane that is.
 */
package studio.daldefen.ottnavigatos.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout

import androidx.leanback.widget.VerticalGridView

import app.settings.SettingKey

import studio.daldefen.ottnavigatos.R

class ListWDesc(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val leftDesc: ShowDescriptionView
    val rightDesc: ShowDescriptionView
    val listHolder: View
    @JvmField
    val list: GridView
    @JvmField
    val grid: VerticalGridView
    @JvmField
    val progressArrow: View

    init {
        View.inflate(context, R.layout.list_w_desc, this)

        leftDesc = findViewById(R.id.item_desc_l)
        rightDesc = findViewById(R.id.item_desc_r)
        listHolder = findViewById(R.id.list_holder_int)
        list = findViewById(R.id.list)
        grid = findViewById(R.id.grid)
        progressArrow = findViewById(R.id.progress_arrow)

        // An unparsable stored value falls back to the default; no value at all gives 0
        val listSize = if (isInEditMode) 55
        else {
            val value = SettingKey.ListSize.currentValue() ?: SettingKey.ListSize.defaultValue()
            (value?.toLongOrNull() ?: SettingKey.ListSize.defaultValue()?.toLong() ?: 0L).toInt()
        }
        // In the layout preview these fixed values stand in for the settings: 55 with -1 gives the
        // right pane 45 and shows it.
        val preferredPos = if (isInEditMode) -1
        else {
            val value = SettingKey.ListPosition.currentValue() ?: SettingKey.ListPosition.defaultValue()
            (value?.toLongOrNull() ?: SettingKey.ListPosition.defaultValue()?.toLong() ?: 0L).toInt()
        }
        // These casts need the three views to sit inside a LinearLayout; any other parent type
        // throws ClassCastException here.
        val params = listHolder.layoutParams as LinearLayout.LayoutParams
        val leftParams = leftDesc.layoutParams as LinearLayout.LayoutParams
        val rightParams = rightDesc.layoutParams as LinearLayout.LayoutParams

        // -1: description on the right, 0: on both sides, 1: on the left
        when (preferredPos) {
            -1 -> {
                leftParams.weight = 0f
                // Example: a list size of 60 leaves the right pane a weight of 40 and the left
                // pane none.
                rightParams.weight = 100f - listSize
                params.weight = listSize.toFloat()
            }
            0 -> {
                // Example: a list size of 70 gives each side 15, which is below the visibility
                // threshold, so both panes stay hidden.
                leftParams.weight = (100f - listSize) / 2
                rightParams.weight = leftParams.weight
                params.weight = listSize.toFloat()
            }
            1 -> {
                leftParams.weight = 100f - listSize
                rightParams.weight = 0f
                params.weight = listSize.toFloat()
            }
        }

        if (!isInEditMode && !SettingKey.ListShowDesc.isEnabled()) {
            leftDesc.visibility = View.INVISIBLE
            rightDesc.visibility = View.INVISIBLE
        } else {
            // A pane is shown only if its share is at least 30 of the 100 weight units.
            if (leftParams.weight < 30f && rightParams.weight < 30f) {
                leftDesc.visibility = View.INVISIBLE
                rightDesc.visibility = View.INVISIBLE
            } else if (rightParams.weight >= 30f) {
                leftDesc.visibility = View.INVISIBLE
                rightDesc.visibility = View.VISIBLE
            } else {
                leftDesc.visibility = View.VISIBLE
                rightDesc.visibility = View.INVISIBLE
            }
        }

        // The weights were changed on the existing params objects, and assigning them back makes
        // the views lay out again with the new split.
        listHolder.layoutParams = params
        leftDesc.layoutParams = leftParams
        rightDesc.layoutParams = rightParams
        if (!isInEditMode && SettingKey.ListSpacing.isEnabled) grid.setItemSpacing(resources.getDimensionPixelSize(R.dimen.padding_normal))
    }

    /**
     * Returns null when both panes are hidden, either because descriptions are off or because
     * neither side had room.
     */
    val visibleDescription: ShowDescriptionView?
        get() = if (leftDesc.visibility == View.VISIBLE) leftDesc else if (rightDesc.visibility == View.VISIBLE) rightDesc else null
}
