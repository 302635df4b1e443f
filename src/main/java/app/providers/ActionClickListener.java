/*
 * Handles the clicks of the provider editor's three action buttons: help, apply and return. `kind`
 * picks the action and `owner` is the ProviderEditFragment it works on. Kind 0 opens the help
 * menu, and kind 2 reports success to the host activity and closes it. Kind 1 builds a Provider
 * from the fragment's form fields and template and hands it to ProviderSaveTask. On that path it
 * may swap the fragment's template between "_xc" and "_xc1", and it hides the apply button before
 * the task starts.
 */
package app.providers;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Map;

import app.ott.core.data.ProviderTemplate;
import app.data.ChannelRepository;
import app.data.ChannelRepository.Provider;
import app.text.index.ProviderMenus;
import text.util.TextUtils2;
import app.guide.browse.ProviderSaveTask;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.StringsKt;

/**
 * One listener class serves several buttons; each instance is fixed to a single action at
 * construction, so a button's behaviour depends only on the kind it was given.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the action: 0 is help, 1 is apply, 2 is return; any other value makes onClick throw.
     */
    public final int kind;
    /**
     * Every case casts this to ProviderEditFragment, so it must be one whatever the kind.
     */
    public final Object owner;

    public ActionClickListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                ProviderMenus menus = ProviderMenus.INSTANCE;
                FragmentActivity requireActivity = ((ProviderEditFragment) this.owner).requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                menus.showHelpMenu(requireActivity);
                return;
            }
            case 1: {
                ProviderEditFragment fragment = (ProviderEditFragment) this.owner;
                View returnButton = fragment.returnButton;
                // The field is a lateinit-style view: if onCreateView has not bound it yet, this
                // throws UninitializedPropertyAccessException instead of continuing.
                if (returnButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnReturn");
                }
                // Focus moves to the return button before the apply button is made invisible
                // further down.
                returnButton.requestFocus();
                Provider provider = fragment.getSavedProvider();
                if (provider == null) {
                    // With no saved provider a new one is built from the current template's id and
                    // default name, so the same code path serves both create and edit.
                    provider = new Provider(ProviderEditFragment.getTemplate(fragment).id, ProviderEditFragment.getTemplate(fragment).defaultName());
                }
                // Writes the provider's id back as text so later getSavedProvider calls on the
                // fragment find this provider by that id.
                fragment.providerId = String.valueOf(provider.id);
                // without a name the host of the URL is used, then the template's default name
                String str = TextUtils2.trimToNull(ProviderEditFragment.getNameView(fragment).getText().toString());
                if (str == null) {
                    String urlValue2 = TextUtils2.trimToNull(ProviderEditFragment.getUrlView(fragment).getText().toString());
                    if (urlValue2 == null) {
                        str = null;
                    } else {
                        String host = null;
                        try {
                            Uri uri = Uri.parse(!StringsKt.contains(urlValue2, "://", false) ? "http://" + urlValue2 : urlValue2);
                            host = uri.getHost();
                        } catch (Exception e) {
                            // an unparsable URL leaves the host empty
                        }
                        str = TextUtils2.trimToNull(host);
                    }
                }
                provider.name = str == null ? ProviderEditFragment.getTemplate(fragment).defaultName() : str;

                List<Provider> providers = ChannelRepository.getProviders(false);
                boolean duplicate = false;
                for (Provider other : providers) {
                    // The first check skips the provider itself, so a provider that keeps its own
                    // name is not treated as a duplicate of itself.
                    if (!Intrinsics.areEqual(other, provider) && Intrinsics.areEqual(other.name, provider.name)) {
                        duplicate = true;
                        break;
                    }
                }
                if (duplicate) {
                    // Kotlin's nextInt excludes the upper bound, so the suffix is 2 to 98; "Home"
                    // might become "Home37".
                    provider.name = provider.name + Random.Default.nextInt(2, 99);
                }
                // trimToNull stores blank fields as null rather than empty strings.
                provider.url = TextUtils2.trimToNull(ProviderEditFragment.getUrlView(fragment).getText().toString());
                provider.login = TextUtils2.trimToNull(ProviderEditFragment.getLoginView(fragment).getText().toString());
                provider.password = TextUtils2.trimToNull(ProviderEditFragment.getPassView(fragment).getText().toString());
                provider.token = TextUtils2.trimToNull(ProviderEditFragment.getTokenView(fragment).getText().toString());

                Spinner it3 = fragment.serverSpinner;
                if (it3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fieldServer");
                }
                Object selectedItem = it3.getSelectedItem();
                // With no adapter or no selection, getSelectedItem returns null and serverName
                // stays null, so the server block below is skipped.
                String serverName = TextUtils2.trimToNull(selectedItem != null ? selectedItem.toString() : null);
                String serverValue = null;
                if (serverName != null) {
                    int length = ProviderEditFragment.getTemplate(fragment).serverNames.length;
                    // Maps the spinner label to the value at the same index in serverValues. The
                    // loop does not break, so if a name repeats, the last match wins; no match
                    // leaves serverValue null.
                    for (int index = 0; index < length; index++) {
                        if (Intrinsics.areEqual(ProviderEditFragment.getTemplate(fragment).serverNames[index], serverName)) {
                            serverValue = ProviderEditFragment.getTemplate(fragment).serverValues[index];
                        }
                    }
                    // For templates other than "_xc" and "_xc1" the looked-up value is stored on
                    // the provider as is.
                    if (!Intrinsics.areEqual(ProviderEditFragment.getTemplate(fragment).id, "_xc") && !Intrinsics.areEqual(ProviderEditFragment.getTemplate(fragment).id, "_xc1")) {
                        provider.server = serverValue;
                    } else if (serverValue != null && serverValue.equals("1")) {
                        // for Xtream Codes the server choice switches between the two templates
                        ProviderTemplate findTemplate = ChannelRepository.findTemplate("_xc1");
                        Intrinsics.checkNotNull(findTemplate);
                        fragment.template = findTemplate;
                        provider.templateId = "_xc1";
                    } else {
                        // Any value other than "1", including null, falls back to the "_xc"
                        // template.
                        ProviderTemplate findTemplate2 = ChannelRepository.findTemplate("_xc");
                        Intrinsics.checkNotNull(findTemplate2);
                        fragment.template = findTemplate2;
                        provider.templateId = "_xc";
                    }
                }

                provider.enabled = fragment.isActive;
                // When getProviders(true) returns nothing, the provider is saved active whatever
                // the checkbox shows.
                if (!provider.enabled && ChannelRepository.getProviders(true).isEmpty()) {
                    provider.enabled = true;
                }
                // MAC templates keep their two extra parameters in attrs, stored as "" when blank
                // instead of null.
                if (ProviderEditFragment.getTemplate(fragment).isMac()) {
                    Map extras = provider.attrs;
                    String s2 = TextUtils2.trimToNull(ProviderEditFragment.getParam1View(fragment).getText().toString());
                    extras.put("devid", s2 == null ? "" : s2);
                    Map extras2 = provider.attrs;
                    String s3 = TextUtils2.trimToNull(ProviderEditFragment.getParam2View(fragment).getText().toString());
                    extras2.put("sn", s3 != null ? s3 : "");
                }

                fragment.setApplyVisible(false);
                // The save uses the template as it stands now, including any "_xc"/"_xc1" switch
                // made above.
                ProviderSaveTask it4 = new ProviderSaveTask(provider, false, ProviderEditFragment.getTemplate(fragment), null, 10);
                FragmentActivity requireActivity = fragment.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                it4.execute(requireActivity);
                return;
            }
            case 2: {
                Activity parent = ((ProviderEditFragment) this.owner).getActivity();
                if (parent != null) {
                    // -1 is Activity.RESULT_OK; getActivity is null once the fragment is detached,
                    // so each call is guarded.
                    parent.setResult(-1);
                }
                Activity parent2 = ((ProviderEditFragment) this.owner).getActivity();
                if (parent2 != null) {
                    parent2.finish();
                }
                return;
            }
            default:
                // Unknown kinds end here with a NullPointerException.
                throw null;
        }
    }
}
