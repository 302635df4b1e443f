package app.vod.genre

/** Normalises genre names: trimmed, first letter capitalised, blanks and repeats dropped. */
object VodGenre {
    @JvmStatic
    fun fromNames(names: List<String>?): List<String> =
        names.orEmpty().map { it.trim().replaceFirstChar { c -> c.titlecase() } }.filter { it.isNotEmpty() }.distinct()
}
