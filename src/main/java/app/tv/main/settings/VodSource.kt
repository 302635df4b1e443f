package app.tv.main.settings

/** A VOD source address the user added in the settings, with the list it belongs to and what redraws that list. */
class VodSource(@JvmField val sources: MutableList<String>, @JvmField val name: String, @JvmField val refresher: (() -> Unit)?)
