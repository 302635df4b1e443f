package app.channel.list

import app.iptv.core.model.Channel
import app.settings.SettingKey

/** The stream settings in force for a channel: hls from the StreamTech setting ("hls" true, "ts" false, "auto" null). */
class ProviderConfigs {
    class Config(@JvmField val hls: Boolean?)

    fun forSettings(channel: Channel?): Config = when (SettingKey.StreamTech.value ?: SettingKey.StreamTech.defaultValue) {
        "hls" -> Config(true)
        "ts" -> Config(false)
        else -> Config(null)
    }
}
