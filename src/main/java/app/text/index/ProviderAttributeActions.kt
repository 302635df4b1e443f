package app.text.index

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.data.ChannelRepository
import app.settings.SettingKey
import studio.daldefen.ottnavigatos.R

/*
 * The callbacks of the provider attribute sheet's menus and dialogs. A choice stores the
 * attribute, saves the providers and reopens the attribute sheet; closing a menu reopens it unchanged.
 */

private fun ChannelRepository.Provider.store(activity: Activity, key: String, value: String?) {
    if (value == null) attrs.remove(key) else attrs[key] = value
    ChannelRepository.save(null, SettingKey.preferences)
    ProviderMenus.INSTANCE.showProviderAttributes(activity, this)
}

private fun reopen(activity: Activity, provider: ChannelRepository.Provider) =
    ProviderMenus.INSTANCE.showProviderAttributes(activity, provider)

class AttributeResetCallback(private val action: AttributeEditAction) : () -> Unit {
    override fun invoke() = action.provider.store(action.activity, action.attrKey, null)
}

/** An empty text removes the attribute. */
class AttributeSaveCallback(private val action: AttributeEditAction) : (String) -> Unit {
    override fun invoke(text: String) = action.provider.store(action.activity, action.attrKey, text.trim().ifEmpty { null })
}

class CatchupDaysMenuCallback(private val menu: CatchupDaysMenuAction) : () -> Unit {
    override fun invoke() = reopen(menu.activity, menu.provider)
}

/** -1 (auto-detected) removes the setting. */
class CatchupDaysSelectAction(private val menu: CatchupDaysMenuAction, private val days: Int) : () -> Unit {
    override fun invoke() = menu.provider.store(menu.activity, "a:d", if (days == -1) null else days.toString())
}

class CatchupTypeMenuCallback(private val menu: CatchupTypeMenuAction) : () -> Unit {
    override fun invoke() = reopen(menu.activity, menu.provider)
}

/** The auto-detected entry removes the setting. */
class CatchupTypeSelectAction(private val menu: CatchupTypeMenuAction, private val label: String) : () -> Unit {
    override fun invoke() = menu.provider.store(menu.activity, "a:t",
        label.takeIf { it != menu.activity.getString(R.string.auto_detected) })
}

class CodecMenuCallback(private val menu: CodecMenuAction) : () -> Unit {
    override fun invoke() = reopen(menu.activity, menu.provider)
}

class CodecSelectAction(private val menu: CodecMenuAction, private val codec: String) : () -> Unit {
    override fun invoke() = menu.provider.store(menu.activity, "cdc", codec)
}

class ConnectionsMenuCallback(private val menu: ConnectionsMenuAction) : () -> Unit {
    override fun invoke() = reopen(menu.activity, menu.provider)
}

class ConnectionsSelectAction(private val menu: ConnectionsMenuAction, private val connections: Int) : () -> Unit {
    override fun invoke() = menu.provider.store(menu.activity, "cnn", connections.toString())
}

class TimeShiftMenuCallback(private val menu: TimeShiftMenuAction) : () -> Unit {
    override fun invoke() = reopen(menu.activity, menu.provider)
}

class TimeShiftSelectAction(private val menu: TimeShiftMenuAction, private val hours: Int) : () -> Unit {
    override fun invoke() = menu.provider.store(menu.activity, "e:s", hours.toString())
}

/** Opens the mail app with the help request's subject and the user's text. */
class HelpRequestCallback(private val subject: String, private val activity: Activity) : (String) -> Unit {
    override fun invoke(text: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ProviderMenus.INSTANCE.quickToast(activity, e.toString())
        }
    }
}

/** Shows the snackbar on the main thread. */
class SnackbarRunnable(unused: Any?, unused2: Any?, private val view: View, private val text: String) : Runnable {
    override fun run() = ProviderMenus.`showSnackbar$default`(ProviderMenus.INSTANCE, view, text, null, 4)
}
