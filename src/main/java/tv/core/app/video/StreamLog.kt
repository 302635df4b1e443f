package tv.core.app.video

import android.util.Log

/** Log of what the player opens. */
object StreamLog {
    @JvmStatic
    fun write(tag: String, message: String) {
        Log.i("StreamLog", "$tag: $message")
    }
}
