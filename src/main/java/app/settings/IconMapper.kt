/*
 * Maps a fixed index to a Material icon value, with one shared instance per icon in the companion
 * object.
 */
package app.settings

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder

/**
 * Implementing Function1 lets an instance be passed wherever a SettingsContext-to-icon function is
 * expected; only index decides the result.
 */
class IconMapper(private val index: Int) : Function1<SettingsContext, MaterialDrawableBuilder.IconValue> {
    companion object {
        val FORMAT_ICON = IconMapper(0)
        val RADIO_ICON = IconMapper(1)
        val QUALITY_ICON = IconMapper(2)
        val TIMER_ICON = IconMapper(3)
        val BACKBURGER_ICON = IconMapper(4)
        val PLAY_ICON = IconMapper(5)
        val MESSAGE_ICON = IconMapper(6)
        val CLOCK_ICON = IconMapper(7)
        val CARDS_ICON = IconMapper(8)
    }

    /**
     * The context is ignored. Each companion index 0 to 8 has exactly one branch, and any other
     * index throws NullPointerException, so a new icon needs both a constant and a branch.
     */
    override fun invoke(holder: SettingsContext): MaterialDrawableBuilder.IconValue {
        return when (index) {
            0 -> MaterialDrawableBuilder.IconValue.FORMAT_LINE_STYLE
            1 -> MaterialDrawableBuilder.IconValue.RADIOBOX_MARKED
            2 -> MaterialDrawableBuilder.IconValue.QUALITY_HIGH
            3 -> MaterialDrawableBuilder.IconValue.TIMER_3
            4 -> MaterialDrawableBuilder.IconValue.BACKBURGER
            5 -> MaterialDrawableBuilder.IconValue.PLAY_CIRCLE_OUTLINE
            6 -> MaterialDrawableBuilder.IconValue.MESSAGE_PROCESSING
            7 -> MaterialDrawableBuilder.IconValue.CLOCK
            8 -> MaterialDrawableBuilder.IconValue.CARDS_VARIANT
            else -> throw NullPointerException()
        }
    }
}
