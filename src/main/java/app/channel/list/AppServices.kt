package app.channel.list

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.common.ErrorReporter
import app.settings.SettingKey
import app.text.index.AppScope
import app.tv.epg.store.EpgStore
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** The app's services: background and timed work, shared state and the stores. */
object AppServices {
    private val background: ScheduledExecutorService = Executors.newScheduledThreadPool(4)
    private val main by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [task] on a background thread after [delayMs]; its errors are reported. */
    @JvmStatic
    fun runAsync(delayMs: Int, task: () -> Unit) {
        background.schedule({
            try {
                task()
            } catch (e: Exception) {
                ErrorReporter.report(e, task)
            }
        }, delayMs.toLong(), TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun runAsync(delayMs: Int, task: Runnable) = runAsync(delayMs) { task.run() }

    /** The VOD screens' name for runAsync. */
    fun launch(delayMs: Int, task: Runnable) = runAsync(delayMs, task)

    /** The editor's name for runAsync. */
    fun post(delayMs: Int, task: Runnable) = runAsync(delayMs, task)

    /** runAsync as the views call it, with their context. */
    fun runDelayed(context: Context, delayMs: Int, task: () -> Unit) = runAsync(delayMs, task)

    /** Runs [task] on the main thread after [delayMs]. */
    @JvmStatic
    fun schedule(delayMs: Long, task: () -> Unit) {
        main.postDelayed({ task() }, delayMs)
    }

    @JvmStatic
    fun schedule(delayMs: Long, task: Runnable) {
        main.postDelayed(task, delayMs)
    }

    /** Maps [items] on up to [threads] threads and returns the non-null results in item order. */
    @JvmStatic
    fun <T, R> runParallel(items: Sequence<T>, map: (T) -> R?, threads: Int): List<R> {
        val pool = Executors.newFixedThreadPool(threads)
        try {
            val results = pool.invokeAll(items.map { item -> Callable { map(item) } }.toList())
            return results.mapNotNull { future ->
                try {
                    future.get()
                } catch (e: Exception) {
                    ErrorReporter.report(e.cause ?: e, map)
                    null
                }
            }
        } finally {
            pool.shutdown()
        }
    }

    /** Service feature bits: 2 TV guide, 8 studio, 16 channel store, 128 VOD. */
    @Volatile
    private var flags = 0

    fun hasFlag(flag: Int): Boolean = flags and flag != 0

    /** Runs on the main thread when a flag changes: the launcher's reload, held weakly so a closed screen goes. */
    @JvmField
    var onFlagsChanged: WeakReference<Runnable>? = null

    fun invalidate(flag: Int, set: Boolean) {
        val old = flags
        flags = if (set) flags or flag else flags and flag.inv()
        if (flags != old) onFlagsChanged?.get()?.let { schedule(0, it) }
        // The channel store invalidated (ChannelStore.reload) loads its providers' channels again.
        if (flag == 16 && set) SyncScheduler.instance.scheduleSync()
    }

    /** Makes the channel manager's entries of channels and categories. */
    @JvmField
    val channelMapper = ChannelMapper()

    @JvmField
    var adultShown = false

    @JvmField
    var restricted = false

    /** Child mode, as the ChildMode setting last set it. */
    @JvmField
    var childMode = SettingKey.ChildMode.isEnabled

    @JvmField
    var forceSimpleMode = false

    @JvmField
    var switchBlocked = false

    @JvmField
    var throttleUpdates = false

    /** The installation's number, shown in the device details. */
    @JvmField
    val deviceNumber: Int = AppScope.getDeviceId().hashCode()

    @JvmField
    val eventTracker = EventTracker()

    lateinit var channelStore: ChannelStore

    @JvmField
    val channelRepository = app.data.ChannelRepository

    lateinit var statuses: ChannelStatusStore

    lateinit var epgStore: EpgStore

    lateinit var vodLoader: VodLoader

    lateinit var homeChannels: HomeChannels

    /** When the channel numbers were last worked out (ms); the player counts an ad's wait from it. */
    class Numbers {
        @JvmField
        var updatedAt = 0L
    }

    @JvmField
    val numbers = Numbers()

    /** The stream settings that a player engine is built for (ExoPlayerEngine.canReuse). */
    @JvmField
    val providerConfigs = ProviderConfigs()
}
