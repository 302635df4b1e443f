package core.app.main.text

/** Names one after another, by default separated by a comma. */
fun joinNames(names: Iterable<*>?, separator: CharSequence?, prefix: CharSequence?): String =
    names?.joinToString(separator ?: ", ", prefix ?: "") ?: ""

/** A value as text to show: text stays as it is, anything else gives its string, null gives null. */
fun asText(value: Any?): CharSequence? = value as? CharSequence ?: value?.toString()
