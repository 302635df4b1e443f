package app.common

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Platform helper: error reports, background work, the main thread and the server clock offset. */
object ErrorReporter {
    /** The object itself, under the name the error-log callers use. */
    @JvmField
    val ErrorLogger: ErrorReporter = this

    /** Milliseconds added to the device clock to get the server's time (TimeShiftFromUtcMin). */
    @JvmField
    @Volatile
    var timeOffset = 0L

    /** The same offset, as the Kotlin screens read it. */
    val offsetMs: Long get() = timeOffset

    /** Milliseconds added to times when they are shown (TimeShiftFromUtcMinVisual). */
    @JvmField
    @Volatile
    var clockOffset = 0L

    @JvmField
    val mainHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }

    /** The main thread's handler, as the guide grid posts to it. */
    val mainThread: Handler get() = mainHandler.value

    private val background: ExecutorService = Executors.newCachedThreadPool()

    /** Logs an error with what it happened on; never throws. */
    @JvmStatic
    fun report(error: Throwable?, where: Any?) {
        Log.e("ErrorReporter", where?.toString() ?: error?.javaClass?.name ?: "error", error)
    }

    @JvmStatic
    fun log(error: Throwable?, where: Any?) = report(error, where)

    /** Runs [block] on a background thread; its errors are reported. */
    @JvmStatic
    fun launch(block: () -> Unit) {
        background.execute {
            try {
                block()
            } catch (e: Exception) {
                report(e, block)
            }
        }
    }
}
