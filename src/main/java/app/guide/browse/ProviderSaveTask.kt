package app.guide.browse

import android.app.Activity
import app.channel.list.AppServices
import app.common.ErrorReporter
import app.data.ChannelRepository
import app.ott.core.data.ProviderTemplate

/**
 * Saves a provider on a background task, reloads the channel list when refresh is set, then runs
 * onDone on the main thread while the activity is still there.
 */
class ProviderSaveTask(
        private val provider: ChannelRepository.Provider,
        private val refresh: Boolean = false,
        private val template: ProviderTemplate? = null,
        private val onDone: (() -> Unit)? = null) {

    /** Java form: each set bit of mask (2 refresh, 4 template, 8 onDone) takes that argument's default. */
    constructor(provider: ChannelRepository.Provider, refresh: Boolean, template: ProviderTemplate?, onDone: (() -> Unit)?, mask: Int) : this(
            provider,
            if (mask and 2 != 0) false else refresh,
            if (mask and 4 != 0) null else template,
            if (mask and 8 != 0) null else onDone)

    fun start(activity: Activity) = execute(activity)

    fun execute(activity: Activity) {
        ErrorReporter.launch {
            ChannelRepository.save(provider, template)
            if (refresh) {
                AppServices.channelStore.reload()
            }
            ErrorReporter.mainHandler.value.post {
                if (!activity.isFinishing) {
                    onDone?.invoke()
                }
            }
        }
    }
}
