package app.settings

/**
 * Each instance maps a fixed index to one icon constant.
 */
class IconMapper(private val index: Int) : Function1<SettingsContext, m.b.a.a.b> {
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
     * The holder is ignored. Any index outside 0..8 throws NullPointerException.
     */
    override fun invoke(holder: SettingsContext): m.b.a.a.b {
        return when (index) {
            0 -> m.b.a.a.b.FORMAT_LINE_STYLE
            1 -> m.b.a.a.b.RADIOBOX_MARKED
            2 -> m.b.a.a.b.QUALITY_HIGH
            3 -> m.b.a.a.b.TIMER_3
            4 -> m.b.a.a.b.BACKBURGER
            5 -> m.b.a.a.b.PLAY_CIRCLE_OUTLINE
            6 -> m.b.a.a.b.MESSAGE_PROCESSING
            7 -> m.b.a.a.b.CLOCK
            8 -> m.b.a.a.b.CARDS_VARIANT
            else -> throw NullPointerException()
        }
    }
}
