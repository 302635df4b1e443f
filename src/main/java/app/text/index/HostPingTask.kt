package app.text.index

import app.common.ErrorReporter
import java.net.InetAddress
import unnamed.ToggleRunnable

/** Checks on a background thread whether [host] resolves; [callback] gets the answer on the main thread. */
class HostPingTask(private val host: String, @JvmField val callback: (Boolean) -> Unit) : Runnable {
    override fun run() {
        val reachable = try {
            InetAddress.getByName(host) != null
        } catch (e: Exception) {
            false
        }
        ErrorReporter.mainHandler.value.post(ToggleRunnable(if (reachable) 0 else 1, null, null, this))
    }
}
