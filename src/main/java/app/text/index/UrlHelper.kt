package app.text.index

/** The app's HTTP user agent, built once by its first user, and URL clean-up. */
object UrlHelper {
    @JvmField
    var cachedUserAgent: String? = null

    @JvmStatic
    fun userAgent(): String = cachedUserAgent.orEmpty()

    /** Gives an address without a scheme the http or https one. */
    @JvmStatic
    fun normalizeUrl(url: String, https: Boolean): String =
        if (url.contains("://")) url else (if (https) "https://" else "http://") + url
}
