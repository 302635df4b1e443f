package app.ott.tv.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.player.input.DisplayModes
import app.settings.LocalBackup
import app.tv.main.util.Logger

/**
 * Base of the app's activities. Subclasses name their screen for the log and may ask for a
 * fullscreen window; results come back to the listener put under their request code, and the
 * dialogs that are showing are kept in dialogs.
 */
abstract class BaseActivity : AppCompatActivity() {
    val resultListeners: MutableMap<Int, (Int, Intent?) -> Unit> = HashMap()
    val dialogs: MutableSet<Dialog> = HashSet()

    abstract fun screenName(): String

    open fun isFullscreen(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullscreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // The fixed screen mode of the system settings, while the display has it.
        DisplayModes.instance.showSettings(this)
    }

    override fun onResume() {
        super.onResume()
        Logger.logEvent("resume_act", screenName())
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The document that the system picker chose for the settings' local backup (SettingAction 4 and 5).
        val document = data?.data
        if (resultCode == RESULT_OK && document != null) {
            if (requestCode == 1012) LocalBackup.save(this, document)
            if (requestCode == 1013) LocalBackup.load(this, document)
        }
        // A listener answers one result: it is taken out before it runs.
        resultListeners.remove(requestCode)?.invoke(resultCode, data)
    }
}
