package core.app.main

import android.app.ActivityManager
import android.content.Context
import app.MainApplication

/** What the device the app runs on can do, as the screens ask it. */
class AppEnvironment private constructor(private val context: Context) {

    /** A preview runs a second decoder beside the player, which a low-memory device can't spare. */
    fun supportsVideoPreview(): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return activityManager != null && !activityManager.isLowRamDevice
    }

    companion object {
        @JvmStatic
        fun current(): AppEnvironment = AppEnvironment(MainApplication.context())
    }
}
