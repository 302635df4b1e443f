package studio.daldefen.ottnavigatos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.data.ChannelRepository.Provider
import app.ott.core.data.ProviderTemplate
import app.ott.tv.ui.BaseActivity
import app.providers.ProviderEditFragment
import app.providers.ProvidersScreen

/**
 * Hosts ProviderEditFragment for one template ("prov_tpl") and, when editing, one provider
 * ("prov_id"). When it closes, the providers screen that opened it refreshes its list.
 */
class EditProviderActivity : BaseActivity() {
    override fun screenName(): String = "prov_edit"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.provider_edit_container
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = ProviderEditFragment()
            fragment.arguments = Bundle().apply {
                putString("prov_tpl", intent.getStringExtra("prov_tpl"))
                if (intent.hasExtra("prov_id")) putString("prov_id", intent.getIntExtra("prov_id", 0).toString())
            }
            supportFragmentManager.beginTransaction().add(R.id.provider_edit_container, fragment).commit()
        }
    }

    companion object {
        private const val REQUEST_EDIT = 1015

        fun start(activity: Activity, type: ProviderTemplate?, provider: Provider?, screen: ProvidersScreen) {
            val intent = Intent(activity, EditProviderActivity::class.java)
            intent.putExtra("prov_tpl", type?.id)
            if (provider != null) intent.putExtra("prov_id", provider.id)
            (activity as? BaseActivity)?.resultListeners?.put(REQUEST_EDIT) { _, _ -> screen.refreshList() }
            activity.startActivityForResult(intent, REQUEST_EDIT)
        }

        @JvmStatic
        fun launch2(activity: Activity, type: ProviderTemplate?, provider: Provider?, screen: ProvidersScreen) =
            start(activity, type, provider, screen)
    }
}
