package app.text.index

import android.net.Uri

/** Builds a request URL: path segments through [builder], query parameters through [addParam]. */
class UrlBuilder(@JvmField val builder: Uri.Builder) {

    fun addParam(name: String, value: String?) {
        builder.appendQueryParameter(name, value)
    }

    fun build(): Uri = builder.build()

    override fun toString(): String = build().toString()

    companion object {
        fun create(host: String, https: Boolean): UrlBuilder =
            UrlBuilder(Uri.parse((if (https) "https://" else "http://") + host).buildUpon())
    }
}
