/*
 * Computes the visibility condition for a setting from the SettingsContext's casting, hidden,
 * locked and flagged fields; one rule also queries the channel providers.
 */
package app.settings

import app.data.ChannelRepository

class VisibilityRule(private val index: Int) : Function1<SettingsContext, Boolean> {
    /**
     * Several constants share logic: 0 and 3 are identical, 2 and 5 are identical, and 1, 4, 6 and
     * 8 all return flagged.
     */
    companion object {
        val PLAYER_VISIBLE = VisibilityRule(0)
        val FLAG_SET = VisibilityRule(1)
        val NOT_CAST = VisibilityRule(2)
        val PLAYER_VISIBLE_ALT = VisibilityRule(3)
        val FLAG_SET_ALT = VisibilityRule(4)
        val NOT_CAST_ALT = VisibilityRule(5)
        val FLAG_CHECK = VisibilityRule(6)
        val HAS_LIVE_STREAMS = VisibilityRule(7)
        val ARCHIVE_VISIBLE = VisibilityRule(8)
        val NOT_HIDDEN = VisibilityRule(9)
    }

    override fun invoke(holder: SettingsContext): Boolean {
        return when (index) {
            0 -> !holder.casting && !holder.hidden && !holder.locked
            1 -> holder.flagged
            2 -> !holder.casting
            3 -> !holder.casting && !holder.hidden && !holder.locked
            4 -> holder.flagged
            5 -> !holder.casting
            6 -> holder.flagged
            // Besides requiring that the context is not casting, this needs at least one provider
            // from getProviders(true) with info.count above zero. The repository is queried on
            // every call.
            7 -> !holder.casting && ChannelRepository.getProviders(true).any { it.info.count > 0 }
            8 -> holder.flagged
            // Any index outside 0 to 9 throws NullPointerException.
            9 -> !holder.hidden
            else -> throw NullPointerException()
        }
    }
}
