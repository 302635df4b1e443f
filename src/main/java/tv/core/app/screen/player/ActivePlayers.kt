package tv.core.app.screen.player

import android.app.Activity
import java.util.concurrent.CopyOnWriteArraySet

/** The player screens whose stream has started and that have not stopped since. */
object ActivePlayers {
    val activities: MutableSet<Activity> = CopyOnWriteArraySet()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }
}
