package app.common

import android.app.Activity
import android.content.Intent
import android.net.Uri

object IntentFactory {
    /** Opens the app store page of [packageName]. */
    @JvmStatic
    fun storeIntent(activity: Activity, packageName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
}
