/*
 * Picks the description panel's tip. The hints table pairs each text with a test of a HintTarget
 * built from touch and playing. hint keeps the entries that pass and takes one by a counter that
 * rises only when a tip is returned.
 */
package core.app.main.content

import android.content.Context
import app.tv.core.data.hints.HintTarget
import unnamed.HintTextProvider

/**
 * The tips that the description panel shows while nothing is loaded: each call gives the next one
 * that fits the situation, in turn.
 */
class HintProvider {
    /**
     * Taken modulo the number of fitting tips, so the rotation goes on even when the fitting set
     * changes between calls.
     */
    private var next = 0

    fun hint(context: Context, touch: Boolean, playing: Boolean): String? {
        val target = HintTarget(touch, playing)
        val fitting = hints.filter { it.second(target) }
        if (fitting.isEmpty()) return null
        // Example: touch while not playing leaves LONG_TAP, CLICK_ICON, FAV_SORTING, AUTO_TURN_OFF
        // and TRY_PREMIUM_SUB_FREE, five in all; with next at 7, 7 % 5 = 2 picks FAV_SORTING.
        val text = fitting[next % fitting.size].first
        next++
        return text.invoke(target)
    }

    companion object {
        private val always: (HintTarget) -> Boolean = { true }
        private val remote: (HintTarget) -> Boolean = { !it.touch }
        private val touch: (HintTarget) -> Boolean = { it.touch }
        private val playing: (HintTarget) -> Boolean = { it.playing }

        private val hints: List<Pair<HintTextProvider, (HintTarget) -> Boolean>> = listOf(
            HintTextProvider.LONG_OK_MENU to remote,
            HintTextProvider.RIGHT_JUMP to remote,
            HintTextProvider.LONG_UP_DOWN to remote,
            HintTextProvider.RIGHT_ARCHIVES to remote,
            HintTextProvider.LONG_TAP to touch,
            HintTextProvider.CLICK_ICON to touch,
            HintTextProvider.FAV_SORTING to always,
            HintTextProvider.VIDEO_CODECS to playing,
            HintTextProvider.AUTO_TURN_OFF to always,
            HintTextProvider.TRY_PREMIUM_SUB_FREE to always
        )
    }
}
