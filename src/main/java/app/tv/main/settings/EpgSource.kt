package app.tv.main.settings

/** A guide (EPG) source address the user added in the settings, with the list it belongs to and what redraws that list. */
class EpgSource(@JvmField val sources: MutableList<String>, @JvmField val name: String, @JvmField val refresher: (() -> Unit)?)
