package app.settings

import android.app.Activity
import android.net.Uri
import app.common.ErrorReporter
import app.data.ChannelRepository
import app.text.index.ProviderMenus
import org.json.JSONObject
import studio.daldefen.ottnavigatos.R

/**
 * The settings' local backup (SettingAction 4 and 5): the settings, the providers among them, as
 * JSON text in the document that the system picker chose; a load puts the saved settings in place
 * of the current ones.
 */
object LocalBackup {
    @JvmStatic
    fun save(activity: Activity, document: Uri) = run(activity, R.string.backup_saved) {
        val text = JSONObject(SettingKey.preferences.all).toString(1)
        activity.contentResolver.openOutputStream(document)!!.use { it.write(text.toByteArray()) }
    }

    @JvmStatic
    fun load(activity: Activity, document: Uri) = run(activity, R.string.feature_requires_restart) {
        val saved = JSONObject(activity.contentResolver.openInputStream(document)!!.use { String(it.readBytes()) })
        val editor = SettingKey.preferences.edit().clear()
        for (key in saved.keys()) {
            when (val value = saved.get(key)) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.commit()
        ChannelRepository.reload()
    }

    /** Runs the step and tells the user how it went. */
    private fun run(activity: Activity, done: Int, step: () -> Unit) {
        val message = try {
            step()
            done
        } catch (e: Exception) {
            ErrorReporter.report(e, "backup")
            R.string.error_occurred
        }
        ProviderMenus.showToast(activity, activity.getString(message))
    }
}
