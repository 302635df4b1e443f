package app.text.index

/**
 * Source of IndexListDecoder's word table. The table is one of the app's hidden resources and does
 * not ship in this source, so none is loaded: the table is empty.
 */
class IndexTableLoader : () -> @JvmSuppressWildcards List<String> {
    override fun invoke(): List<String> = emptyList()

    companion object {
        @JvmField
        val instance = IndexTableLoader()
    }
}
