package app.iptv

import app.channel.list.AppServices
import app.iptv.core.provider.ProviderBase

/** Runs [task] of [provider] in the background every [intervalMs] for as long as it returns true. */
class ScheduledTask(private val provider: ProviderBase, private val task: () -> Any?, private val intervalMs: Long) : Runnable {
    override fun run() {
        AppServices.runAsync(0) {
            if (task() == true) AppServices.schedule(intervalMs, this)
        }
    }
}
