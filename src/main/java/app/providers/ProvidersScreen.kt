/*
 * Shows a dialog that lists the configured providers and lets the user add, edit, enable or
 * disable, delete and refresh them. onCreate wires the buttons and the list and fills it through
 * refreshList. One second later, on a non-TV device with an empty list, it probes one fixed
 * playlist address and saves a provider if a playlist is found. showAddMenu builds bottom sheets
 * of provider types, and importStream finishes the file-import path by copying the stream, saving
 * the provider and opening the editor. ProviderAdapter and VH draw each row as a checkbox icon and
 * a name.
 */
package app.providers

import app.guide.browse.BottomSheet
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.common.ErrorReporter
import app.MainApplication
import app.net.fetch.HttpSource
import app.data.ChannelRepository
import app.data.ChannelRepository.Provider
import app.ott.core.data.ProviderTemplate
import app.ott.tv.settings.MainMenu
import app.settings.SettingKey
import app.channel.list.AppServices
import app.ott.tv.ui.BaseActivity
import app.tv.main.ui.widget.BottomSheetWrapper
import app.guide.browse.DialogRef
import app.ott.tv.ui.dialogs.LoadingIndicator
import app.guide.browse.ProviderSaveTask
import app.text.index.CompatUtils
import app.ott.tv.utils.CountryCache
import app.text.index.LanguageCache
import app.text.index.ProviderMenus
import app.text.index.TimeFormat
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import net.steamcrafted.materialiconlib.MaterialIconView
import studio.daldefen.ottnavigatos.EditProviderActivity
import studio.daldefen.ottnavigatos.R
import unnamed.NativeLib
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Provider list manager.
 */
class ProvidersScreen : DialogRef(12) {
    /**
     * Set in onCreate; calling refreshList before onCreate would throw
     * UninitializedPropertyAccessException on these lateinit fields.
     */
    lateinit var listView: ListView
    lateinit var adapter: ProviderAdapter
    /**
     * Nullable because refreshList reaches it with a safe call and only toggles its visibility.
     */
    var refreshButton: View? = null

    override fun layoutRes(): Int = R.layout.providers_screen

    override fun onCreate(activity: Activity) {
        super.onCreate(activity)
        // Records that a fresh left press started on one of these views, so the matching release
        // is the only one that closes the screen.
        var leftKeyDown = false

        val keyHandler = View.OnKeyListener { _, keyCode, event ->
            when {
                // Only the first down event counts (repeatCount 0); returning true consumes it, so
                // focus does not move left.
                event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                    leftKeyDown = true
                    true
                }
                // On release after such a press, closes this dialog and reopens the main menu,
                // like the back icon does.
                event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && leftKeyDown -> {
                    dismiss()
                    MainMenu.show(activity, false)
                    true
                }
                else -> false
            }
        }

        val back = d.findViewById<View>(R.id.manage_back_icon)
        back.setOnClickListener { dismiss(); MainMenu.show(activity, false) }
        back.setOnKeyListener(keyHandler)
        ProviderMenus.INSTANCE.applyFocusAnimator(back)

        // A tap on the area outside the content behaves the same as the back icon.
        d.findViewById<View>(R.id.click_catcher).setOnClickListener { dismiss(); MainMenu.show(activity, false) }

        // A resource id of 0 would give an empty line; both ids here are real strings, so the note
        // is two lines joined by a newline and is reused as the status text of the add menu.
        val noteText = listOf(
            R.string.settings_provider_select_type_intro1,
            R.string.settings_provider_select_type_intro2
        ).joinToString("\n") { res -> if (res == 0) "" else MainApplication.app.getString(res) }
        d.findViewById<TextView>(R.id.providers_screen_note).text = noteText

        refreshButton = d.findViewById(R.id.manage_refresh)
        // Re-saves the first provider returned by getProviders(true); first() throws on an empty
        // list, and refreshList hides this button whenever that list is empty.
        refreshButton?.setOnClickListener { ProviderSaveTask(ChannelRepository.getProviders(true).first(), true).start(activity) }
        ProviderMenus.INSTANCE.applyFocusAnimator(refreshButton)

        val addButton = d.findViewById<View>(R.id.providers_screen_add)
        addButton.setOnClickListener { showAddMenu(activity, noteText) }
        ProviderMenus.INSTANCE.applyFocusAnimator(addButton)

        adapter = ProviderAdapter(LayoutInflater.from(activity), activity)
        listView = d.findViewById(R.id.providers_screen_list)
        listView.adapter = adapter
        // A null item is ignored. Each click builds a new sheet for that provider with edit,
        // attributes, enable/disable and delete actions.
        listView.setOnItemClickListener { _, _, position, _ ->
            val provider = adapter.getItem(position) ?: return@setOnItemClickListener
            val sheet = BottomSheet(provider.name)
            sheet.addItem(labelRes = R.string.btn_provider_edit, materialIcon = MaterialDrawableBuilder.IconValue.PLAYLIST_EDIT, action = {
                EditProviderActivity.start(activity, provider.type, provider, this)
            })
            sheet.addItem(labelRes = R.string.btn_provider_attrs, materialIcon = MaterialDrawableBuilder.IconValue.MENU, action = {
                ProviderMenus.INSTANCE.showProviderAttributes(activity, provider)
            })
            // The label and checked state reflect the provider's enabled flag when the sheet
            // opens.
            sheet.addItem(
                labelRes = if (provider.enabled) R.string.btn_provider_deactivate else R.string.btn_provider_activate,
                checkedState = provider.enabled,
                action = {
                    if (provider.enabled) {
                        // Disabling saves through ErrorReporter.launch and then posts refreshList
                        // to the main handler, because the adapter's list view may only be changed
                        // on the UI thread.
                        ErrorReporter.launch {
                            provider.enabled = false
                            ChannelRepository.save(provider, null)
                            ErrorReporter.mainHandler.value.post { refreshList() }
                        }
                    } else {
                        // Enabling sets the flag before the save task runs; refreshList runs as
                        // its completion callback.
                        provider.enabled = true
                        ProviderSaveTask(provider, onDone = { refreshList() }).start(activity)
                    }
                })
            // Deletion only happens after the confirm dialog's callback; the list is then
            // reloaded.
            sheet.addItem(labelRes = R.string.btn_provider_delete, materialIcon = MaterialDrawableBuilder.IconValue.DELETE, action = {
                BottomSheetWrapper.showConfirm(activity, "${MainApplication.app.getString(R.string.btn_provider_delete)} ${provider.name}?", on = {
                    provider.remove()
                    refreshList()
                })
            })
            sheet.show(activity)
        }

        val helpButton = d.findViewById<View>(R.id.manage_help)
        // The help button is hidden on TV devices.
        helpButton.visibility = if (MainApplication.app.isTv()) View.GONE else View.VISIBLE
        helpButton.setOnClickListener { ProviderMenus.INSTANCE.showHelpMenu(activity) }
        ProviderMenus.INSTANCE.applyFocusAnimator(helpButton)

        // The list is filled before the key listener is attached and the dialog is shown.
        refreshList()
        listView.setOnKeyListener(keyHandler)
        d.show()

        // The country cache is loaded in the background only when no value is cached yet.
        if (CountryCache.value == null) AppServices.runAsync(10) { CountryCache.load() }
        // The delayed callback holds the activity weakly, and it returns early if the activity is
        // gone or finishing when it runs after 1000 ms.
        val weakActivity = WeakReference(activity)
        // With an empty list, probe the local network for a playlist to offer
        ErrorReporter.mainHandler.value.postDelayed({
            try {
                val alive = weakActivity.get()
                if (alive == null || alive.isFinishing) return@postDelayed
                // Emptiness is checked when the callback runs, so a provider added during the
                // delay skips the probe.
                if (adapter.isEmpty) AppServices.runAsync(10) {
                    var found: Provider? = null
                    // The map has one URL-to-marker entry; the first body containing its marker
                    // wins and ends the loop. Fetch errors are swallowed, so a failed probe leaves
                    // found null.
                    if (!MainApplication.app.isTv()) for ((url, marker) in mapOf("http://iptv.local/playlist.m3u" to "#EXTM3U")) {
                        try {
                            val body = HttpSource.loadText(url)
                            if (body != null && body.contains(marker)) {
                                // The candidate uses the "_playlist" template, points at the
                                // probed URL and starts enabled.
                                val candidate = Provider("_playlist", "Internet Provider", type = ChannelRepository.findTemplate("_playlist"))
                                candidate.url = url
                                candidate.enabled = true
                                found = candidate
                                break
                            }
                        } catch (_: Exception) { }
                    }
                    // Results are posted back to the main thread, and the save starts only if the
                    // activity is still alive and a candidate was found.
                    val activityRef = WeakReference(activity)
                    ErrorReporter.mainHandler.value.post {
                        val host = activityRef.get()
                        val provider = found
                        if (host != null && !host.isFinishing && provider != null) {
                            ProviderSaveTask(provider, onDone = { refreshList() }).start(host)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any error in the delayed block is reported instead of being thrown on the main
                // looper.
                ErrorReporter.report(e, null)
            }
        }, 1000)
    }

    /**
     * The list shows getProviders(false), while the refresh button's visibility follows
     * getProviders(true), the same call the refresh action uses.
     */
    fun refreshList() {
        adapter.clear()
        adapter.addAll(ChannelRepository.getProviders(false))
        refreshButton?.visibility = if (ChannelRepository.getProviders(true).isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A non-null providerText appears as a status line at the top of the sheet; Java callers reach
     * this through the companion's show.
     */
    fun showAddMenu(activity: Activity, providerText: String? = null) {
        val sheet = BottomSheet(MainApplication.app.getString(R.string.btn_add_provider))
        if (providerText != null) sheet.addStatus(providerText)
        // Templates whose isAvailable is null or returns false are left out; the rest are listed
        // by title.
        for (type in ProviderTemplate.registry.templates().values.filter { it.isAvailable?.invoke() ?: false }.sortedBy { it.title() }) {
            sheet.addItem(label = type.title(), description = MainApplication.app.getString(R.string.provider_generic_list_desc), action = {
                EditProviderActivity.start(activity, type, null, this)
            })
        }
        // The plain playlist entry opens the editor with the repository's default template and no
        // existing provider.
        sheet.addItem(labelRes = R.string.provider_playlist, description = "http://some.host/some.m3u8 (xml/xspf…)", action = {
            EditProviderActivity.start(activity, ChannelRepository.findTemplate(ChannelRepository.defaultTemplateId()), null, this)
        })
        // This submenu's back callback reopens the add menu. Its four entries are sorted by name,
        // and each finds its template by exact title; firstOrNull passes null to the editor when
        // no template has that title.
        sheet.addItem(label = MainApplication.app.getString(R.string.provider_generic_middleware), description = "MAC, Portal, XC, …", action = {
            val child = BottomSheet(MainApplication.app.getString(R.string.provider_generic_middleware), { showAddMenu(activity) })
            for ((name, open) in listOf<Pair<String, () -> Unit>>(
                "Xtream Codes" to {
                    EditProviderActivity.start(activity, ProviderTemplate.registry.templates().values.firstOrNull { it.title() == "Xtream Codes" }, null, this)
                },
                "Stalker portal" to {
                    EditProviderActivity.start(activity, ProviderTemplate.registry.templates().values.firstOrNull { it.title() == "Stalker portal" }, null, this)
                },
                "MAC Portal" to {
                    EditProviderActivity.start(activity, ProviderTemplate.registry.templates().values.firstOrNull { it.title() == "MAC Portal" }, null, this)
                },
                "Cesbo Astra" to {
                    EditProviderActivity.start(activity, ProviderTemplate.registry.templates().values.firstOrNull { it.title() == "Cesbo Astra" }, null, this)
                }).sortedBy { it.first }) {
                child.addItem(label = name, action = open)
            }
            child.show(activity)
        })
        // If findTemplate returns null, this action does nothing.
        sheet.addItem(labelRes = R.string.provider_playlist_file, description = "Downloads/playlist.m3u8", action = {
            val sdk = Build.VERSION.SDK_INT
            val typeId = NativeLib.instance.k(82)
            val type = ChannelRepository.findTemplate(typeId)
            if (type != null) {
                val provider = Provider(typeId, type.title())
                // The new provider's id names the local copy, and that name is stored as the
                // provider's url, so the provider reads the copied file rather than the source.
                val fileName = "${provider.id}.playlist"
                provider.url = fileName
                val mimeTypes = listOf("*/*", "application/vnd.apple.mpegurl", "audio/mpegurl")
                var intent: Intent? = null
                if (sdk >= 19) {
                    for (mimeType in mimeTypes) {
                        val candidate = Intent("android.intent.action.OPEN_DOCUMENT")
                        candidate.addCategory("android.intent.category.OPENABLE")
                        candidate.type = mimeType
                        candidate.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        if (candidate.resolveActivity(activity.packageManager) != null) {
                            intent = candidate
                            break
                        }
                    }
                }
                if (intent != null) {
                    // Weak references keep a pending picker result from holding the screen or the
                    // activity alive.
                    val screenRef = WeakReference(this)
                    val activityRef = WeakReference(activity)
                    val listener = { resultCode: Int, data: Intent? ->
                        val screen = screenRef.get()
                        val host = activityRef.get()
                        val uri = data?.data
                        if (screen != null && host != null && uri != null && resultCode == Activity.RESULT_OK) {
                            // The display name is the URI's last path segment, falling back to the
                            // local file name.
                            screen.importStream(host, uri.lastPathSegment ?: fileName, { host.contentResolver.openInputStream(uri) }, fileName, provider, type)
                        }
                    }
                    (activity as? BaseActivity)?.resultListeners?.put(1014, listener)
                    // Request code 1014 matches the key of the listener registered just above; an
                    // activity that is not a BaseActivity gets no listener, so the picked file is
                    // ignored.
                    activity.startActivityForResult(intent, 1014)
                } else {
                    // Without a document picker, on API 23 and above the Downloads folder needs
                    // READ_EXTERNAL_STORAGE. If it is missing, the user sees a toast and a request
                    // with code 1001, and has to tap the entry again after granting.
                    var granted = true
                    if (sdk >= 23) {
                        val permissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE")
                        if (!permissions.all { activity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
                            ProviderMenus.INSTANCE.quickToast(activity, MainApplication.app.getString(R.string.error_require_file_permission_grant_and_try_again))
                            activity.requestPermissions(permissions, 1001)
                            granted = false
                        }
                    }
                    if (granted) {
                        val fileSheet = BottomSheet(MainApplication.app.getString(R.string.provider_playlist_file), { showAddMenu(activity) })
                        fileSheet.addStatus("Downloads/playlist.m3u8")
                        // Matching ignores case, so "List.M3U" and "tv.XSPF" are both offered.
                        val extensions = arrayOf(".m3u", ".m3u8", ".xspf", ".tv")
                        // The indicator is hidden once the background listing posts its result.
                        val loading = LoadingIndicator(activity, 250)
                        AppServices.runAsync(10) {
                            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            // listFiles returns null for a missing or unreadable folder; orEmpty
                            // then shows the sheet with only its status line.
                            val files = folder.listFiles()?.filter { file -> extensions.any { file.name.endsWith(it, true) } }.orEmpty()
                            ErrorReporter.mainHandler.value.post {
                                loading.hide()
                                for (file in files) {
                                    fileSheet.addItem(label = file.name, action = {
                                        importStream(activity, file.name, { file.inputStream() }, fileName, provider, type)
                                    })
                                }
                                fileSheet.show(activity)
                            }
                        }
                    }
                }
            }
        })
        // The language comes from LanguageCache, otherwise from the saved preference, whose
        // default is SettingKey.defaults or else the device locale's language; the result is
        // cached for later calls.
        val language = LanguageCache.code ?: run {
            val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.app)
            val fallback = SettingKey.defaults[SettingKey.Language.key] ?: Locale.getDefault().language
            val code = prefs.getString(SettingKey.Language.key, fallback) ?: fallback
            LanguageCache.code = code
            code
        }
        // Installs older than this threshold see every generic template whatever its languages.
        val legacy = CompatUtils.installTime() < 1551268618000L
        // Templates with bit 2 set in flags are excluded: flags 3 gives 3 and 2 = 2, so it is
        // dropped, while flags 1 gives 0 and is kept.
        val generic = ProviderTemplate.registry.templates().values.filter {
            (it.flags and 2) != 2 && (it.languages.contains(language) || legacy)
        }.sortedBy { it.title() }
        // The generic-list entry appears only when at least one template passes the filter.
        if (generic.isNotEmpty()) {
            sheet.addItem(labelRes = R.string.provider_generic_list, sublabelRes = R.string.provider_generic_list_desc, action = {
                val child = BottomSheet(MainApplication.app.getString(R.string.provider_generic_list_desc), { showAddMenu(activity) })
                for (item in generic) {
                    child.addItem(label = item.title(), action = { EditProviderActivity.start(activity, item, null, this) })
                }
                child.show(activity)
            })
        }
        sheet.show(activity)
    }

    /**
     * If stream() returns null, no file is written, but the provider is still described, enabled,
     * saved and opened in the editor.
     */
    fun importStream(activity: Activity, name: String, stream: () -> InputStream?, fileName: String, provider: Provider, type: ProviderTemplate) {
        stream()?.use { file ->
            val local = File(MainApplication.app.filesDir, fileName)
            FileOutputStream(local).use { out ->
                val buf = ByteArray(1024)
                var n: Int
                // Copies in 1024-byte chunks until read returns 0 or -1; both streams are closed
                // by use.
                while (file.read(buf).also { n = it } > 0) out.write(buf, 0, n)
            }
        }
        // The description is the source name plus the current time shifted by
        // ErrorReporter.timeOffset, e.g. "playlist.m3u [<formatted time>]".
        provider.description = "$name [${TimeFormat.formatTime(System.currentTimeMillis() + ErrorReporter.timeOffset)}]"
        provider.enabled = true
        ChannelRepository.save(provider, null)
        EditProviderActivity.start(activity, type, provider, this)
    }

    /**
     * Passes resource id 0 to ArrayAdapter because getView inflates provider_item itself and never
     * uses the default layout.
     */
    inner class ProviderAdapter(private val inflater: LayoutInflater, activity: Activity) :
        ArrayAdapter<Provider>(activity, 0) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: VH
            // New rows store their VH under tag_holder; recycled rows read it back, which avoids
            // repeated findViewById calls.
            if (convertView == null) {
                view = inflater.inflate(R.layout.provider_item, parent, false)
                holder = VH(view)
                view.setTag(R.id.tag_holder, holder)
            } else {
                view = convertView
                holder = view.getTag(R.id.tag_holder) as VH
            }
            // The focus animator is applied on every bind, recycled rows included.
            ProviderMenus.INSTANCE.applyFocusAnimator(view)
            // Returns the view without binding when the adapter has no item at this position.
            val item = getItem(position) ?: return view
            holder.mark.setIcon(
                if (item.enabled) MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED_OUTLINE
                else MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE
            )
            holder.name.text = item.name
            return view
        }
    }

    companion object {
        /** Java form of showAddMenu: bit 2 of mask takes providerText's default. */
        @JvmStatic
        fun show(screen: ProvidersScreen, activity: Activity, providerText: Any?, mask: Int) =
            screen.showAddMenu(activity, if (mask and 2 != 0) null else providerText as String?)
    }

    /**
     * Looks up a row's icon and title once, when the row is first inflated.
     */
    class VH(view: View) {
        val mark: MaterialIconView = view.findViewById(R.id.provider_item_mark)
        val name: TextView = view.findViewById(R.id.provider_item_title)
    }
}
