package unnamed

import app.channel.list.AppServices
import app.settings.SettingKey
import tv.core.app.screen.player.RecentArchive

/**
 * A choice of the recent-archive offer: 0 closed without a choice, 1 the archive show, 2 live,
 * 3 live and never offer again. The entry is taken out of the recents so it is not offered twice,
 * then the chosen playback runs.
 */
class RecentArchiveAction(val kind: Int, val record: RecentArchive.Entry, val callback: Runnable) : () -> Unit {
    override fun invoke() {
        RecentArchive.entries.remove(record)
        AppServices.homeChannels.changed()
        if (kind == 3) SettingKey.preferences.edit().putString(SettingKey.OfferSeekToLast.key, "false").apply()
        callback.run()
    }
}
