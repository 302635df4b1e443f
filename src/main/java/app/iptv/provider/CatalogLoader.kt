/*
 * Each wanted list gets its own request with the panel's username, password and action. The JSON
 * array reply is streamed, and each element becomes a CategoryData filled by CategoryParser. The
 * lists are joined in the order live, VOD, series.
 */
package app.iptv.provider

import android.util.JsonReader
import app.channel.list.LoadStatus
import app.net.fetch.HttpSource
import app.text.index.JsonStreamParser
import studio.daldefen.ottnavigatos.integration.providers.XtreamCodes

/**
 * Reads a panel's category lists (live, VOD and series) from player_api.php. Each flag adds one
 * list; a list that can't be read is noted in the status and left out.
 */
class CatalogLoader(private val provider: XtreamCodes) {

    class CategoryData {
        @JvmField var name: String? = null
        @JvmField var id: String? = null
    }

    class CatalogItem {
        @JvmField var streamId: Int = 0
        @JvmField var name: String? = null
        @JvmField var added: Int = 0
        @JvmField var categoryId: String? = null
        @JvmField var streamIcon: String? = null
        @JvmField var containerExtension: String? = null
        @JvmField var rating: Double = 0.0
    }

    fun loadCategories(channels: Boolean = false, vod: Boolean = false, series: Boolean = false,
                       status: LoadStatus?): List<CategoryData> {
        // Without a base address no request is made, and the result is empty whatever the flags
        // are.
        val uri = provider.baseUri ?: return emptyList()
        val result = ArrayList<CategoryData>()
        val actions = listOf(channels to "get_live_categories", vod to "get_vod_categories",
                series to "get_series_categories")
        for ((wanted, action) in actions) {
            if (!wanted) continue
            val url = uri.buildUpon().appendPath("player_api.php")
                    .appendQueryParameter("username", provider.username)
                    .appendQueryParameter("password", provider.password)
                    .appendQueryParameter("action", action).toString()
            // Each list is gathered in its own buffer and joined only after the whole reply is
            // read, so a reply that fails halfway adds none of its categories.
            val parsed = ArrayList<CategoryData>()
            try {
                // When no reader is returned, the list adds nothing and no status note is written.
                HttpSource.openReader(url)?.use { stream ->
                    JsonReader(stream).use { rd ->
                        rd.isLenient = true
                        val holder = JsonReaderHolder(rd)
                        JsonStreamParser.readArray(rd) {
                            val category = CategoryData()
                            JsonStreamParser.readObject(rd, CategoryParser(holder, category))
                            parsed += category
                            category
                        }
                    }
                }
                result += parsed
            } catch (ex: Exception) {
                // Without a status the failure is dropped; otherwise the note names the action,
                // for example "get_vod_categories: error (...)".
                status?.statuses?.add("$action: error (${ex.message})")
            }
        }
        return result
    }
}
