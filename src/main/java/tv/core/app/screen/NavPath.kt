package tv.core.app.screen

/** Where playback was started from: the category, channel and episode chosen, in order. */
class NavPath {
    enum class Kind { Category, Channel, Episode }

    class Item(val kind: Kind, val value: Any?)

    val items = ArrayList<Item>()

    fun put(kind: Kind, value: Any?) {
        items.removeAll { it.kind == kind }
        items.add(Item(kind, value))
    }

    fun at(index: Int): Item = items[index]

    fun isEmpty(): Boolean = items.isEmpty()
}
