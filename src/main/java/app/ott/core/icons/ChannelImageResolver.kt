package app.ott.core.icons

import app.iptv.core.model.Channel
import app.settings.SettingKey
import java.io.File

/**
 * Finds a channel's logo as the IconsPrefer setting asks: "no" shows none, "file" only a file
 * named after the channel in the IconsDir folder, "prov" and "epg" only the logo URL that came
 * with the channel, and any other value the file first, then the URL.
 */
object ChannelImageResolver {
    class Result(@JvmField val file: File?, @JvmField val url: String?)

    /** remoteOnly skips the local folder. */
    fun resolve(channel: Channel, remoteOnly: Boolean): Result {
        val mode = SettingKey.IconsPrefer.value ?: SettingKey.IconsPrefer.defaultValue
        if (mode == "no") return Result(null, null)
        val dir = SettingKey.IconsDir.value
        val file = if (remoteOnly || dir == null || mode == "prov" || mode == "epg") null
        else listOf("png", "jpg", "webp").map { File(dir, "${channel.name}.$it") }.firstOrNull { it.isFile }
        val url = if (mode == "file" || file != null) null else channel.logo?.takeIf { it.isNotBlank() }
        return Result(file, url)
    }
}
