package app.epg.parse.vod

import android.util.JsonReader
import android.util.JsonToken
import app.channel.list.LoadStatus
import app.channel.model.ChannelType
import app.text.index.JsonStreamParser
import java.io.InputStreamReader

/**
 * A VOD catalogue read from a provider's JSON media list: the movies and series folders, their
 * group folders by name, the genres met, and the entries that belong to neither folder by id.
 */
class VodCollection {
    @JvmField val movies = VodItem(null, ChannelType.Group)
    @JvmField val series = VodItem(null, ChannelType.Group)
    @JvmField val groups = LinkedHashMap<String, VodItem>()
    @JvmField val genres = ArrayList<String>()
    @JvmField val vodsByKey = LinkedHashMap<String, VodItem>()
}

/**
 * Reads `{"movies": [...], "series": [...], ...}`: each entry (`id`, `title`, `url`, `group`,
 * `genre`) goes to its group folder under movies or series; entries of other lists stand alone.
 */
class VodCollector(private val collection: VodCollection) : (InputStreamReader) -> Unit {
    override fun invoke(input: InputStreamReader) {
        val reader = JsonReader(input).apply { isLenient = true }
        reader.use {
            JsonStreamParser.readObject(reader) { list ->
                if (reader.peek() != JsonToken.BEGIN_ARRAY) return@readObject reader.skipValue()
                val root = when (list) {
                    "movies" -> collection.movies
                    "series" -> collection.series
                    else -> null
                }
                root?.setTitle(list.replaceFirstChar { it.uppercase() })
                JsonStreamParser.readArray(reader) { readEntry(reader, root, list) }
            }
        }
    }

    private fun readEntry(reader: JsonReader, root: VodItem?, list: String) {
        val fields = HashMap<String, String>()
        JsonStreamParser.readObject(reader) { key ->
            if (reader.peek() == JsonToken.STRING || reader.peek() == JsonToken.NUMBER) fields[key] = reader.nextString() else reader.skipValue()
        }
        val group = fields["group"]
        val parent = if (root == null || group == null) root else collection.groups.getOrPut("$list/$group") {
            VodItem(root, ChannelType.Group).also { it.setTitle(group); root.children += it }
        }
        val item = VodItem(parent, ChannelType.Show)
        item.setTitle(fields["title"])
        item.url = fields["url"]
        fields["genre"]?.let { item.info.genres = listOf(it); if (it !in collection.genres) collection.genres += it }
        if (parent == null) collection.vodsByKey[fields["id"] ?: "$list/${collection.vodsByKey.size}"] = item else parent.children += item
    }
}

/** Orders a catalogue: the folders' contents and the group folders by title, the genres by name. */
object VodSorter {
    @JvmStatic
    fun sort(items: List<VodItem>, groups: Map<String, VodItem>, genres: MutableList<String>) {
        (items + groups.values).forEach { it.children.sort() }
        genres.sort()
    }
}

/** Loads a VOD list that a provider publishes at an address, or the folder that an item stands for. */
class VodGroupLoader {
    fun loadFromUrl(url: String, status: LoadStatus): List<VodItem> = VodCatalogLoader(url).load(status)

    fun loadFromItem(item: VodItem, status: LoadStatus, url: String?): List<VodItem> =
        (item.owner as? String ?: url)?.let { loadFromUrl(it, status) } ?: item.children
}
