package app.text.index

import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import app.MainApplication
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.Reader
import java.security.MessageDigest

/** App-wide helpers: XML parsers, the device id and the integrity check. */
object AppScope {
    /** The object itself, under the name the parser callers use. */
    @JvmField
    val XmlParserFactory: AppScope = this

    private val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance()

    @JvmStatic
    fun createXmlParser(reader: Reader): XmlPullParser = factory.newPullParser().apply { setInput(reader) }

    /** The device's Android id. */
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(MainApplication.app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** True when the app is signed with the certificate whose SHA-256 (hex) is [key]. */
    @Suppress("DEPRECATION")
    fun checkIntegrity(context: Context, key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        return info.signatures.orEmpty().any { signature ->
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
                .joinToString("") { "%02x".format(it) }.equals(key, ignoreCase = true)
        }
    }
}
