package app

import android.app.Application
import android.app.UiModeManager
import android.content.res.Configuration
import app.channel.list.AppServices
import app.channel.list.ChannelStatusStore
import app.channel.list.ChannelStore
import app.channel.list.HomeChannels
import app.channel.list.VodLoader
import app.common.ErrorReporter
import app.data.ChannelRepository
import app.epg.CleanupScheduler
import app.settings.SettingKey
import app.tv.epg.store.EpgStore
import com.facebook.drawee.backends.pipeline.Fresco
import ott.suite.billing.client.BillingManager
import unnamed.StartupTaskAction
import unnamed.StorageCheckTask

/** The application: holds the instance, the licence and the app's own services. */
class MainApplication : Application() {

    val appName: String
        get() = applicationInfo.loadLabel(packageManager).toString()

    /** Tag of the media session and id of its notification channel. */
    val appTag: String
        get() = packageName

    /** Application class the integrity check expects to run. */
    val expectedClass: Class<*>
        get() = MainApplication::class.java

    /** Key of the integrity check; none ships with this build, so the check does not pass. */
    val integrityKey: String?
        get() = null

    /** The settings as the UI helpers see them: enabled once onCreate has loaded them. */
    class Prefs {
        var isEnabled = false
    }

    val prefs = Prefs()

    override fun onCreate() {
        super.onCreate()
        app = this
        SettingKey.preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this)
        prefs.isEnabled = true
        Fresco.initialize(this)
        ErrorReporter.timeOffset = SettingKey.TimeShiftFromUtcMin.intValue() * 60000L
        ErrorReporter.clockOffset = SettingKey.TimeShiftFromUtcMinVisual.intValue() * 60000L
        AppServices.epgStore = EpgStore(java.io.File(filesDir, "epg"))
        AppServices.statuses = ChannelStatusStore()
        AppServices.channelStore = ChannelStore().also { it.start() }
        AppServices.vodLoader = VodLoader()
        AppServices.homeChannels = HomeChannels(this)
        StartupTaskAction.START.invoke()
        StorageCheckTask.DISK_CHECK.invoke()
        StorageCheckTask.PROVIDER_SCAN.invoke()
        CleanupScheduler().scheduleCleanup()
        BillingManager.create(this).start()
    }

    fun versionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    fun isTv(): Boolean =
        (getSystemService(UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    /** A lite build is published under its own package name. */
    fun isLiteVersion(): Boolean = packageName.endsWith(".lite")

    /** The default EPG of the providers is off when the user turned it off. */
    fun isDefaultEpgDisabled(): Boolean = SettingKey.ProviderNoEpg.isEnabled

    /**
     * The settings are locked while channel editing is restricted and not unlocked by the code: the
     * account id stays hidden and no service code is taken.
     */
    fun isLocked(): Boolean = SettingKey.ChannelRestrictEdit.isEnabled && !AppServices.channelStore.isRestricted()

    /** No provider is loading its channels. */
    fun isReady(): Boolean = ChannelRepository.isReady()

    companion object {
        @JvmStatic
        lateinit var app: MainApplication

        /** The same instance, as the callers ask for it. */
        @JvmStatic
        fun context(): MainApplication = app

        @JvmStatic
        fun getContext(): MainApplication = app

        @JvmStatic
        fun get(): MainApplication = app

        @JvmStatic
        fun app(): MainApplication = app

        /** Tile and section titles that replace the built-in ones (keys live, archive, vod). */
        @JvmField
        val labels: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

        /** The settings state as the service rules read it. */
        @JvmStatic
        fun getState(): Prefs = app.prefs

        private val license = License()

        @JvmStatic
        fun license(): License = license

        /** The licence, as the account whose id the settings show. */
        @JvmStatic
        fun account(): License = license
    }
}
