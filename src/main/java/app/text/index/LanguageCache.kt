package app.text.index

/** The interface language code once it was resolved. */
object LanguageCache {
    @JvmField
    var code: String? = null
}
