package app.ott.tv.utils

import android.content.Context
import android.telephony.TelephonyManager
import app.MainApplication
import java.util.Locale

/** The user's country code, from the mobile network or else the locale, once loaded. */
object CountryCache {
    @JvmField
    @Volatile
    var value: Any? = null

    @JvmStatic
    fun load() {
        val network = (MainApplication.app.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso
        value = if (network.isNullOrEmpty()) Locale.getDefault().country else network.uppercase(Locale.ROOT)
    }
}
