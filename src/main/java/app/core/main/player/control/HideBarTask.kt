package app.core.main.player.control

import android.view.View
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/** Hides an overlay bar unless it was shown again after this task was posted (a newer token). */
class HideBarTask(
        val barRef: WeakReference<out View>,
        @Suppress("UNUSED_PARAMETER") unused: Any?,
        val token: Int,
        val counter: AtomicInteger,
        @Suppress("UNUSED_PARAMETER") bar: View
) : Runnable {
    override fun run() {
        if (counter.get() != token) return
        barRef.get()?.visibility = View.GONE
    }
}
