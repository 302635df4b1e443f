/*
 * Provides the edit screen for one channel provider, built from a ProviderTemplate named in the
 * "prov_tpl" argument and an optional saved provider id in "prov_id". onCreateView binds every
 * field and its title to a click handler that opens a MessageDialog for editing. It fills the
 * fields from the saved provider and calls updateFields, which shows only the fields the
 * template's flag bits allow. The name and URL handlers can detect a fitting template from what
 * was typed and call postSave, which posts a ProviderAutoSaveTask. ActionClickListener carries out
 * help, save and return. `template`, `providerId` and `isActive` are shared between these parts,
 * and setApplyVisible shows the apply button whenever a field changes.
 */
package app.providers;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.regex.Pattern;

import app.MainApplication;
import app.ott.core.data.ProviderTemplate;
import app.data.ChannelRepository;
import app.data.ChannelRepository.Provider;
import app.stalker.epg.StalkerUtil;
import app.text.index.HostPingTask;
import app.text.index.ProviderMenus;
import app.channel.list.AppServices;
import text.util.TextUtils2;
import app.launcher.BaseFragment;
import app.guide.browse.MessageDialog;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;
import studio.daldefen.ottnavigatos.R;
import unnamed.DetectCompletion;

public final class ProviderEditFragment extends BaseFragment {
    public static final int NO_FLAGS;
    public TextView nameTitleView;
    public TextView nameView;
    public TextView urlTitleView;
    public TextView urlView;
    public TextView loginTitleView;
    public TextView loginView;
    public TextView passTitleView;
    public TextView passView;
    public TextView tokenTitleView;
    public TextView tokenView;
    public TextView param1TitleView;
    public TextView param1View;
    public TextView param2TitleView;
    public TextView param2View;
    public TextView serverTitleView;
    public Spinner serverSpinner;
    public TextView activeTitleView;
    public MaterialIconView activeIconView;
    public View moreButton;
    public View helpButton;
    public View applyButton;
    public View returnButton;
    /**
     * Set in onCreateView from the "prov_tpl" argument; ActionClickListener can replace it when
     * the server choice switches between "_xc" and "_xc1".
     */
    public ProviderTemplate template;
    /**
     * Text form of the saved provider's id; null while editing a new provider, and set by the
     * apply action after saving.
     */
    public String providerId;
    /**
     * Mirrors whether the apply button is shown; only setApplyVisible writes it.
     */
    public boolean applyVisible;
    /**
     * State of the active checkbox. It starts true for new providers, is overwritten from a saved
     * provider, and is flipped by the checkbox handler.
     */
    public boolean isActive = true;

    static {
        NO_FLAGS = 0;
    }

    /**
     * These static getters read the lateinit-style view and template fields and throw
     * UninitializedPropertyAccessException when onCreateView has not assigned them yet.
     */
    public static final TextView getNameView(ProviderEditFragment fragment) {
        TextView textView = fragment.nameView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldName");
        }
        return textView;
    }

    public static final TextView getParam1View(ProviderEditFragment fragment) {
        TextView textView = fragment.param1View;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldParam1");
        }
        return textView;
    }

    public static final TextView getParam2View(ProviderEditFragment fragment) {
        TextView textView = fragment.param2View;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldParam2");
        }
        return textView;
    }

    public static final TextView getPassView(ProviderEditFragment fragment) {
        TextView textView = fragment.passView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldPass");
        }
        return textView;
    }

    public static final TextView getTokenView(ProviderEditFragment fragment) {
        TextView textView = fragment.tokenView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldToken");
        }
        return textView;
    }

    public static final TextView getUrlView(ProviderEditFragment fragment) {
        TextView textView = fragment.urlView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldUrl");
        }
        return textView;
    }

    /** The address of an address-type provider (Cesbo Astra) is its URL field. */
    public static final TextView getAddressView(ProviderEditFragment fragment) {
        return getUrlView(fragment);
    }

    public static final ProviderTemplate getTemplate(ProviderEditFragment fragment) {
        ProviderTemplate providerTemplate = fragment.template;
        if (providerTemplate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
        }
        return providerTemplate;
    }

    public static final TextView getLoginView(ProviderEditFragment fragment) {
        TextView textView = fragment.loginView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldLogin");
        }
        return textView;
    }

    /**
     * Bit 1 of mask forces true and ignores apply. Callers pass (false, 1), so the result is
     * always setApplyVisible(true).
     */
    public static void setApplyVisibleDefault(ProviderEditFragment fragment, boolean apply, int mask) {
        fragment.setApplyVisible((mask & 1) != 0 ? true : apply);
    }

    /**
     * Bits in mask select defaults: 4 replaces configure with NoConfigure and 8 replaces
     * onComplete with NoCompletion. Mask 12 uses both defaults, 8 keeps configure and 4 keeps
     * onComplete.
     */
    public static void postSave(ProviderEditFragment fragment, String url, String templateId, Function1 configure, Function1 onComplete, int mask) {
        Function1 configureOrDefault = (mask & 4) != 0 ? NoConfigure.INSTANCE : configure;
        Function1 onCompleteOrDefault = (mask & 8) != 0 ? NoCompletion.INSTANCE : onComplete;
        AppServices services = AppServices.INSTANCE;
        ProviderAutoSaveTask task = new ProviderAutoSaveTask(fragment, configureOrDefault, url, templateId, onCompleteOrDefault);
        services.post(10, task);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // A null view from the base class is passed straight back and no fields are bound.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v == null) {
            return null;
        }
        Bundle arguments = getArguments();
        // A missing argument or an id that findTemplate does not know stops the screen with
        // IllegalStateException, because every later step reads the template.
        ProviderTemplate by = ChannelRepository.findTemplate(arguments != null ? arguments.getString("prov_tpl") : null);
        if (by == null) {
            throw new IllegalStateException("invalid template");
        }
        this.template = by;
        // Without "prov_id" the screen edits a new provider and getSavedProvider returns null.
        this.providerId = arguments != null ? arguments.getString("prov_id") : null;
        View findViewById = v.findViewById(R.id.provider_edit_name_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "v.findViewById(R.id.provider_edit_name_title)");
        this.nameTitleView = (TextView) findViewById;
        View findViewById2 = v.findViewById(R.id.provider_edit_name);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "v.findViewById(R.id.provider_edit_name)");
        this.nameView = (TextView) findViewById2;
        // The same listener goes on the title and the field, so tapping either opens the name
        // dialog.
        final View.OnClickListener nameClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                final MessageDialog dlg = new MessageDialog(MainApplication.app.getString(R.string.provider_field_name), false);
                MessageDialog.setInitialText(dlg, getNameView(ProviderEditFragment.this).getText(), null, 2);
                FragmentActivity requireActivity = ProviderEditFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                dlg.show(requireActivity, null, new NameClickHandler());
            }

            class NameClickHandler extends Lambda<Unit> implements Function1<String, Unit> {
                NameClickHandler() {
                    super(1);
                }

                @Override
                public final Unit invoke(String name) {
                    Intrinsics.checkParameterIsNotNull(name, "it");
                    getNameView(ProviderEditFragment.this).setText(name);
                    setApplyVisibleDefault(ProviderEditFragment.this, false, 1);
                    ProviderTemplate.Registry registry = ProviderTemplate.registry;
                    String tplId = null;
                    // an entered name that matches a known template id or alias selects that template
                    if (!MainApplication.license().isPremium()) {
                        Map<String, ProviderTemplate> templates = registry.templates();
                        String key = name;
                        if (key.length() != 0) {
                            key = key.toLowerCase();
                        }
                        ProviderTemplate byId = null;
                        for (ProviderTemplate candidate : templates.values()) {
                            if (Intrinsics.areEqual(candidate.id, key)) {
                                byId = candidate;
                                break;
                            }
                        }
                        if (byId != null) {
                            tplId = byId.id;
                        } else {
                            ProviderTemplate byAlias = null;
                            for (ProviderTemplate candidate : templates.values()) {
                                if (candidate.aliases.contains(key)) {
                                    byAlias = candidate;
                                    break;
                                }
                            }
                            if (byAlias != null) {
                                tplId = byAlias.id;
                            }
                        }
                    }
                    if (tplId != null) {
                        // Saves right away under the found template with an empty URL; mask 12
                        // uses both default callbacks.
                        postSave(ProviderEditFragment.this, "", tplId, null, null, 12);
                    }
                    return Unit.INSTANCE;
                }
            }
        };
        TextView textView = this.nameTitleView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldNameTitle");
        }
        textView.setOnClickListener(nameClickListener);
        TextView textView2 = this.nameView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldName");
        }
        textView2.setOnClickListener(nameClickListener);
        View findViewById3 = v.findViewById(R.id.provider_edit_url_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "v.findViewById(R.id.provider_edit_url_title)");
        this.urlTitleView = (TextView) findViewById3;
        View findViewById4 = v.findViewById(R.id.provider_edit_url);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "v.findViewById(R.id.provider_edit_url)");
        this.urlView = (TextView) findViewById4;
        final View.OnClickListener urlClickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View it) {
                final MessageDialog dlg = new MessageDialog(MainApplication.app.getString(R.string.provider_field_url), false);
                MessageDialog.setInitialText(dlg, getUrlView(ProviderEditFragment.this).getText(), null, 2);
                FragmentActivity requireActivity = ProviderEditFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                dlg.show(requireActivity, null, new UrlSubmitHandler());
            }

            class UrlSubmitHandler extends Lambda<Unit> implements Function1<String, Unit> {
                UrlSubmitHandler() {
                    super(1);
                }

                @Override
                public final Unit invoke(String urlInput) {
                    Intrinsics.checkParameterIsNotNull(urlInput, "input");
                    // The URL sits in a shared reference so StalkerMacCompletion, created below,
                    // receives the normalized text rather than the raw input.
                    Ref.ObjectRef urlValue = new Ref.ObjectRef();
                    urlValue.element = urlInput;
                    // pastebin links point to the raw text, dropbox links to the direct download
                    if (StringsKt.contains(urlInput, "pastebin.com/", false) && !StringsKt.contains((String) urlValue.element, "/raw", false)) {
                        urlValue.element = StringsKt.replace((String) urlValue.element, "pastebin.com/", "pastebin.com/raw/", false);
                    }
                    if (StringsKt.contains((String) urlValue.element, "dropbox.com/", false)) {
                        urlValue.element = StringsKt.replace(StringsKt.replace((String) urlValue.element, "?dl=0", "?dl=1", false), "&dl=0", "&dl=1", false);
                    }
                    getUrlView(ProviderEditFragment.this).setText((String) urlValue.element);
                    setApplyVisibleDefault(ProviderEditFragment.this, false, 1);
                    boolean handled = false;
                    // with the default template the provider type is guessed from the entered URL
                    if (Intrinsics.areEqual(getTemplate(ProviderEditFragment.this).id, ChannelRepository.defaultTemplateId())) {
                        String url = (String) urlValue.element;
                        if (Pattern.compile("^([htps:/]*)([a-z0-9]+)\\.([a-z0-9]+)([.a-z0-9]*)([/]*)$").matcher(url).matches()) {
                            postSave(ProviderEditFragment.this, url, "_ottporg", DomainConfigure.INSTANCE, null, 8);
                            handled = true;
                        } else {
                            if (StringsKt.contains(url, "/playlist.m3u8?auth=", false)) {
                                int colons = 0;
                                for (int i = 0; i < url.length(); i++) {
                                    if (url.charAt(i) == ':') {
                                        colons++;
                                    }
                                }
                                if (2 <= colons && colons <= 3) {
                                    postSave(ProviderEditFragment.this, url, "astra", null, new DetectCompletion(0, this), 4);
                                    handled = true;
                                }
                            }
                            if (!handled) {
                                // Text with no '/' and no '.' is compared, ignoring case, to each
                                // template id with its underscores removed. For example
                                // "StalkerMac" matches "_stalkermac". Only the first hit is saved.
                                if (!StringsKt.contains(url, '/', false) && !StringsKt.contains(url, '.', false)) {
                                    for (ProviderTemplate candidate : ProviderTemplate.registry.templates().values()) {
                                        if (StringsKt.equals(StringsKt.replace(candidate.id, "_", "", false), url, true)) {
                                            postSave(ProviderEditFragment.this, url, candidate.id, null, new DetectCompletion(1, this), 4);
                                            handled = true;
                                            break;
                                        }
                                    }
                                } else if (StringsKt.contains(url, "/c/", false)) {
                                    int count = 0;
                                    for (int i = 0; i < url.length(); i++) {
                                        if (url.charAt(i) == ':') {
                                            count++;
                                        }
                                    }
                                    if (count == 5) {
                                        postSave(ProviderEditFragment.this, url, "_stalkermac", null, new StalkerMacCompletion(this, urlValue), 4);
                                        handled = true;
                                    }
                                }
                            }
                        }
                    }
                    if (!handled) {
                        ProviderTemplate.Registry registry = ProviderTemplate.registry;
                        String url2 = (String) urlValue.element;
                        String str4;
                        // The "EDEM_TV" template is picked only when the license is not premium,
                        // the registry has that id, and the URL contains "/edem_".
                        if (MainApplication.license().isPremium() || !registry.templates().containsKey("EDEM_TV")
                                || !StringsKt.contains(url2, "/edem_", false)) {
                            str4 = null;
                        } else {
                            str4 = "EDEM_TV";
                        }
                        if (str4 != null) {
                            postSave(ProviderEditFragment.this, (String) urlValue.element, str4, null, null, 12);
                            handled = true;
                        }
                    }
                    // When nothing above matched, a non-blank URL gets a host check. A URL without
                    // a usable host reports false at once; otherwise HostPingTask runs through
                    // AppServices.runAsync and reports to the same callback.
                    if (!handled && !StringsKt.isBlank((String) urlValue.element)) {
                        String str2 = (String) urlValue.element;
                        UrlCheckCallback callback = new UrlCheckCallback(this);
                        Uri parse = Uri.parse(!StringsKt.contains(str2, "://", false) ? "http://" + str2 : str2);
                        String host = parse.getHost();
                        if (host == null || StringsKt.isBlank(host)) {
                            callback.invoke(Boolean.FALSE);
                        } else {
                            AppServices.runAsync(100, new HostPingTask(host, callback));
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        };
        TextView textView3 = this.urlTitleView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldUrlTitle");
        }
        textView3.setOnClickListener(urlClickListener);
        TextView textView4 = this.urlView;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldUrl");
        }
        textView4.setOnClickListener(urlClickListener);
        View findViewById5 = v.findViewById(R.id.provider_edit_login_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "v.findViewById(R.id.provider_edit_login_title)");
        this.loginTitleView = (TextView) findViewById5;
        View findViewById6 = v.findViewById(R.id.provider_edit_login);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "v.findViewById(R.id.provider_edit_login)");
        this.loginView = (TextView) findViewById6;
        View findViewById7 = v.findViewById(R.id.provider_edit_pass_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById7, "v.findViewById(R.id.provider_edit_pass_title)");
        this.passTitleView = (TextView) findViewById7;
        View findViewById8 = v.findViewById(R.id.provider_edit_pass);
        Intrinsics.checkExpressionValueIsNotNull(findViewById8, "v.findViewById(R.id.provider_edit_pass)");
        this.passView = (TextView) findViewById8;
        // The dialog title uses the template's "login" label when there is one and the generic
        // string resource otherwise, the same rule updateFields uses for the title view.
        final class LoginClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
            LoginClickHandler() {
                super(1);
            }

            @Override // kotlin.jvm.functions.Function1
            public final Unit invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                String str = getTemplate(ProviderEditFragment.this).params.get("login");
                if (str == null) {
                    str = MainApplication.app.getString(R.string.provider_field_login);
                }
                MessageDialog messageDialog = new MessageDialog(str, false);
                MessageDialog.setInitialText(messageDialog, getLoginView(ProviderEditFragment.this).getText(), null, 2);
                FragmentActivity requireActivity = ProviderEditFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                messageDialog.show(requireActivity, null, new LoginResultHandler(this));
                return Unit.INSTANCE;
            }
        }
        final LoginClickHandler loginClickHandler = new LoginClickHandler();
        TextView textView5 = this.loginTitleView;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldLoginTitle");
        }
        // Wrapped in FunctionClickListener so the Function1 handler can be installed as a view
        // click listener; title and field share one handler instance.
        textView5.setOnClickListener(new FunctionClickListener(loginClickHandler));
        TextView textView6 = this.loginView;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldLogin");
        }
        textView6.setOnClickListener(new FunctionClickListener(loginClickHandler));
        // Same pattern as the login handler, with the template's "pass" label.
        final class PassClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
            PassClickHandler() {
                super(1);
            }

            @Override // kotlin.jvm.functions.Function1
            public final Unit invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                String str = getTemplate(ProviderEditFragment.this).params.get("pass");
                if (str == null) {
                    str = MainApplication.app.getString(R.string.provider_field_pass);
                }
                MessageDialog messageDialog = new MessageDialog(str, false);
                MessageDialog.setInitialText(messageDialog, getPassView(ProviderEditFragment.this).getText(), null, 2);
                FragmentActivity requireActivity = ProviderEditFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                messageDialog.show(requireActivity, null, new PassResultHandler(this));
                return Unit.INSTANCE;
            }
        }
        final PassClickHandler passClickHandler = new PassClickHandler();
        TextView textView7 = this.passTitleView;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldPassTitle");
        }
        textView7.setOnClickListener(new FunctionClickListener(passClickHandler));
        TextView textView8 = this.passView;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldPass");
        }
        textView8.setOnClickListener(new FunctionClickListener(passClickHandler));
        View findViewById9 = v.findViewById(R.id.provider_edit_token_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById9, "v.findViewById(R.id.provider_edit_token_title)");
        this.tokenTitleView = (TextView) findViewById9;
        View findViewById10 = v.findViewById(R.id.provider_edit_token);
        Intrinsics.checkExpressionValueIsNotNull(findViewById10, "v.findViewById(R.id.provider_edit_token)");
        this.tokenView = (TextView) findViewById10;
        final class TokenClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
            TokenClickHandler() {
                super(1);
            }

            @Override // kotlin.jvm.functions.Function1
            public final Unit invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The dialog title comes from getTokenDefault, which matches the token title set
                // in updateFields.
                final MessageDialog dlg = new MessageDialog(ProviderEditFragment.this.getTokenDefault(), false);
                MessageDialog.setInitialText(dlg, getTokenView(ProviderEditFragment.this).getText(), null, 2);
                FragmentActivity requireActivity = ProviderEditFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                dlg.show(requireActivity, null, new TokenResultHandler(this));
                return Unit.INSTANCE;
            }
        }
        final TokenClickHandler tokenClickHandler = new TokenClickHandler();
        TextView textView9 = this.tokenTitleView;
        if (textView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldTokenTitle");
        }
        textView9.setOnClickListener(new FunctionClickListener(tokenClickHandler));
        TextView textView10 = this.tokenView;
        if (textView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldToken");
        }
        textView10.setOnClickListener(new FunctionClickListener(tokenClickHandler));
        View findViewById11 = v.findViewById(R.id.provider_edit_param1_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById11, "v.findViewById(R.id.provider_edit_param1_title)");
        this.param1TitleView = (TextView) findViewById11;
        View findViewById12 = v.findViewById(R.id.provider_edit_param1);
        Intrinsics.checkExpressionValueIsNotNull(findViewById12, "v.findViewById(R.id.provider_edit_param1)");
        this.param1View = (TextView) findViewById12;
        final class Param1ClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
            Param1ClickHandler() {
                super(1);
            }

            @Override
            public Unit invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                TextView titleView = param1TitleView;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fieldParam1Title");
                }
                // Titled from the param title view's text, which updateFields sets to the MAC
                // parameter label for MAC templates.
                MessageDialog dlg = new MessageDialog(titleView.getText().toString(), false, 2);
                MessageDialog.setInitialText(dlg, getParam1View(ProviderEditFragment.this).getText(), null, 2);
                FragmentActivity requireActivity = ProviderEditFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                dlg.show(requireActivity, null, new Param1ResultHandler(this));
                return Unit.INSTANCE;
            }
        }
        final Param1ClickHandler param1ClickHandler = new Param1ClickHandler();
        TextView textView11 = this.param1TitleView;
        if (textView11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldParam1Title");
        }
        textView11.setOnClickListener(new FunctionClickListener(param1ClickHandler));
        TextView textView12 = this.param1View;
        if (textView12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldParam1");
        }
        textView12.setOnClickListener(new FunctionClickListener(param1ClickHandler));
        View findViewById13 = v.findViewById(R.id.provider_edit_param2_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById13, "v.findViewById(R.id.provider_edit_param2_title)");
        this.param2TitleView = (TextView) findViewById13;
        View findViewById14 = v.findViewById(R.id.provider_edit_param2);
        Intrinsics.checkExpressionValueIsNotNull(findViewById14, "v.findViewById(R.id.provider_edit_param2)");
        this.param2View = (TextView) findViewById14;
        final class Param2ClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
            Param2ClickHandler() {
                super(1);
            }

            @Override
            public Unit invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                TextView titleView = param2TitleView;
                if (titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fieldParam2Title");
                }
                // Same as the first parameter, titled from the second parameter's title view.
                MessageDialog dlg = new MessageDialog(titleView.getText().toString(), false, 2);
                MessageDialog.setInitialText(dlg, getParam2View(ProviderEditFragment.this).getText(), null, 2);
                FragmentActivity requireActivity = ProviderEditFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                dlg.show(requireActivity, null, new Param2ResultHandler(this));
                return Unit.INSTANCE;
            }
        }
        final Param2ClickHandler param2ClickHandler = new Param2ClickHandler();
        TextView textView14 = this.param2TitleView;
        if (textView14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldParam2Title");
        }
        textView14.setOnClickListener(new FunctionClickListener(param2ClickHandler));
        TextView textView15 = this.param2View;
        if (textView15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldParam2");
        }
        textView15.setOnClickListener(new FunctionClickListener(param2ClickHandler));
        View findViewById15 = v.findViewById(R.id.provider_edit_server_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById15, "v.findViewById(R.id.provider_edit_server_title)");
        this.serverTitleView = (TextView) findViewById15;
        View findViewById16 = v.findViewById(R.id.provider_edit_server);
        Intrinsics.checkExpressionValueIsNotNull(findViewById16, "v.findViewById(R.id.provider_edit_server)");
        Spinner spinner = this.serverSpinner = (Spinner) findViewById16;
        ProviderTemplate providerTemplate = this.template;
        if (providerTemplate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
        }
        // The adapter is only set when the template lists server names; otherwise the spinner
        // stays empty and the save finds no selected item.
        if (providerTemplate.serverNames.length != 0) {
            FragmentActivity activity = requireActivity();
            spinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, this.template.serverNames));
        }
        View findViewById17 = v.findViewById(R.id.provider_edit_active_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById17, "v.findViewById(R.id.provider_edit_active_title)");
        this.activeTitleView = (TextView) findViewById17;
        View findViewById18 = v.findViewById(R.id.provider_edit_active);
        Intrinsics.checkExpressionValueIsNotNull(findViewById18, "v.findViewById(R.id.provider_edit_active)");
        this.activeIconView = (MaterialIconView) findViewById18;
        final class ActiveClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
            ActiveClickHandler() {
                super(1);
            }

            @Override
            public Unit invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Flips isActive, swaps the checkbox icon to match, and shows apply because the
                // state changed.
                ProviderEditFragment fragment = ProviderEditFragment.this;
                fragment.isActive = !fragment.isActive;
                if (fragment.isActive) {
                    MaterialIconView materialIconView = fragment.activeIconView;
                    if (materialIconView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fieldActive");
                    }
                    materialIconView.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED_OUTLINE);
                } else {
                    MaterialIconView materialIconView2 = fragment.activeIconView;
                    if (materialIconView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fieldActive");
                    }
                    materialIconView2.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE);
                }
                setApplyVisibleDefault(ProviderEditFragment.this, false, 1);
                return Unit.INSTANCE;
            }
        }
        final ActiveClickHandler activeClickHandler = new ActiveClickHandler();
        TextView textView16 = this.activeTitleView;
        if (textView16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldActiveTitle");
        }
        textView16.setOnClickListener(new FunctionClickListener(activeClickHandler));
        ImageView imageView = this.activeIconView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldActive");
        }
        imageView.setOnClickListener(new FunctionClickListener(activeClickHandler));
        View findViewById19 = v.findViewById(R.id.token_more);
        Intrinsics.checkExpressionValueIsNotNull(findViewById19, "v.findViewById(R.id.token_more)");
        this.moreButton = findViewById19;
        View findViewById20 = v.findViewById(R.id.btn_help);
        Intrinsics.checkExpressionValueIsNotNull(findViewById20, "v.findViewById(R.id.btn_help)");
        this.helpButton = findViewById20;
        // 8 is View.GONE and 0 is View.VISIBLE: the help button is hidden for premium licenses.
        findViewById20.setVisibility(MainApplication.license().isPremium() ? 8 : 0);
        View view2 = this.helpButton;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnHelp");
        }
        // Kinds 0, 1 and 2 of ActionClickListener are help, apply and return.
        view2.setOnClickListener(new ActionClickListener(0, this));
        View findViewById21 = v.findViewById(R.id.apply_button);
        Intrinsics.checkExpressionValueIsNotNull(findViewById21, "v.findViewById(R.id.apply_button)");
        this.applyButton = findViewById21;
        findViewById21.setOnClickListener(new ActionClickListener(1, this));
        View findViewById22 = v.findViewById(R.id.return_button);
        Intrinsics.checkExpressionValueIsNotNull(findViewById22, "v.findViewById(R.id.return_button)");
        this.returnButton = findViewById22;
        findViewById22.setOnClickListener(new ActionClickListener(2, this));
        // Must run after every view above is bound, since updateFields reads all of them and
        // throws on any unassigned one.
        updateFields();
        // For an existing provider the fields are filled from its stored values; this runs after
        // updateFields, so it only sets texts and not visibility.
        Provider provider = getSavedProvider();
        if (provider != null) {
            this.isActive = provider.enabled;
            TextView textView17 = this.nameView;
            if (textView17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldName");
            }
            textView17.setText(provider.name);
            TextView textView18 = this.urlView;
            if (textView18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldUrl");
            }
            textView18.setText(provider.url);
            TextView textView19 = this.loginView;
            if (textView19 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldLogin");
            }
            textView19.setText(provider.login);
            TextView textView20 = this.passView;
            if (textView20 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldPass");
            }
            textView20.setText(provider.password);
            TextView textView21 = this.tokenView;
            if (textView21 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldToken");
            }
            // MAC portals show the stored MAC, a MAC-like login or a generated one
            String token;
            // Token shown, in order: a non-blank stored token. For MAC types it then tries the
            // "mac" attr, a login containing ':', or a freshly generated MAC for "_stalkermac".
            // Anything else falls back to the stored token.
            if (TextUtils2.trimToNull(provider.token) != null) {
                token = provider.token;
            } else if (provider.getType().isMac()) {
                token = TextUtils2.trimToNull(provider.attrs.get("mac"));
                if (token == null) {
                    String login = provider.login;
                    if (login != null && StringsKt.contains(login, ':', false)) {
                        token = provider.login;
                    } else if (Intrinsics.areEqual(provider.getType().id, "_stalkermac")) {
                        token = StalkerUtil.INSTANCE.generateMacAddress();
                    } else {
                        token = provider.token;
                    }
                }
            } else {
                token = provider.token;
            }
            textView21.setText(token);
            TextView textView22 = this.param1View;
            if (textView22 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam1");
            }
            textView22.setText(provider.attrs.get("devid"));
            TextView textView23 = this.param2View;
            if (textView23 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam2");
            }
            textView23.setText(provider.attrs.get("sn"));
        } else if (this.template.isMac() && Intrinsics.areEqual(this.template.id, "_stalkermac")) {
            TextView textView24 = this.tokenView;
            if (textView24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldToken");
            }
            textView24.setText(StalkerUtil.INSTANCE.generateMacAddress());
        }
        String server = provider != null ? provider.server : null;
        // "_xc" and "_xc1" override the stored server with "2" and "1", so the spinner shows the
        // template in use.
        if (Intrinsics.areEqual(this.template.id, "_xc")) {
            server = "2";
        }
        if (Intrinsics.areEqual(this.template.id, "_xc1")) {
            server = "1";
        }
        // Only saved providers get a selection; for a new provider index is -1 and the spinner
        // keeps its default position, as it also does when the value is not in serverValues.
        int index = provider != null ? ArraysKt.indexOf(this.template.serverValues, server) : -1;
        if (index != -1) {
            Spinner spinner2 = this.serverSpinner;
            if (spinner2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldServer");
            }
            spinner2.setSelection(index);
        }
        Spinner spinner3 = this.serverSpinner;
        if (spinner3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldServer");
        }
        // The listener receives the index chosen above, so it has the starting selection for
        // comparison.
        spinner3.setOnItemSelectedListener(new ServerSelectedListener(this, index));
        // The icon is set from isActive here because the saved provider may have changed it above.
        if (this.isActive) {
            MaterialIconView materialIconView = this.activeIconView;
            if (materialIconView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldActive");
            }
            materialIconView.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED_OUTLINE);
        } else {
            MaterialIconView materialIconView2 = this.activeIconView;
            if (materialIconView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldActive");
            }
            materialIconView2.setIcon(MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE);
        }
        // Apply starts visible for a new provider and for a "_file" provider; an existing provider
        // shows it only after an edit.
        setApplyVisible(provider == null || Intrinsics.areEqual(provider.getType().id, "_file"));
        // Every focusable control of the screen gets the shared focus animation; the server row is
        // listed through its title view.
        for (View v2 : ArraysKt.toList(new View[]{this.nameView, this.urlView, this.loginView, this.passView, this.tokenView, this.param1View, this.param2View, this.serverTitleView, this.activeIconView, this.moreButton, this.applyButton, this.returnButton, this.helpButton})) {
            ProviderMenus.INSTANCE.applyFocusAnimator(v2);
        }
        return v;
    }

    @SuppressLint("SetTextI18n")
    public final void updateFields() {
        TextView textView = this.urlTitleView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldUrlTitle");
        }
        ProviderTemplate providerTemplate = this.template;
        if (providerTemplate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
        }
        textView.setVisibility((providerTemplate.flags & 1) == 1 ? 0 : 8);
        TextView textView2 = this.urlView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldUrl");
        }
        TextView textView3 = this.urlTitleView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldUrlTitle");
        }
        textView2.setVisibility(textView3.getVisibility());
        TextView textView4 = this.loginTitleView;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldLoginTitle");
        }
        ProviderTemplate providerTemplate2 = this.template;
        if (providerTemplate2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
        }
        textView4.setVisibility((providerTemplate2.flags & 2) == 2 ? 0 : 8);
        TextView textView5 = this.loginTitleView;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldLoginTitle");
        }
        // Templates can rename the login field through params "login"; without it the generic
        // string resource is used.
        String str = this.template.params.get("login");
        if (str == null) {
            str = MainApplication.app.getString(R.string.provider_field_login);
        }
        textView5.setText(str);
        TextView textView6 = this.loginView;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldLogin");
        }
        TextView textView7 = this.loginTitleView;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldLoginTitle");
        }
        textView6.setVisibility(textView7.getVisibility());
        TextView textView8 = this.passTitleView;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldPassTitle");
        }
        ProviderTemplate providerTemplate3 = this.template;
        if (providerTemplate3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
        }
        textView8.setVisibility((providerTemplate3.flags & 2) == 2 ? 0 : 8);
        TextView textView9 = this.passTitleView;
        if (textView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldPassTitle");
        }
        String str2 = this.template.params.get("pass");
        if (str2 == null) {
            str2 = MainApplication.app.getString(R.string.provider_field_pass);
        }
        textView9.setText(str2);
        TextView textView10 = this.passView;
        if (textView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldPass");
        }
        TextView textView11 = this.passTitleView;
        if (textView11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldPassTitle");
        }
        textView10.setVisibility(textView11.getVisibility());
        TextView textView12 = this.tokenTitleView;
        if (textView12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldTokenTitle");
        }
        ProviderTemplate providerTemplate4 = this.template;
        if (providerTemplate4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
        }
        // MAC templates always show the token row, whatever bit 4 says.
        textView12.setVisibility(((providerTemplate4.flags & 4) == 4 || providerTemplate4.isMac()) ? 0 : 8);
        TextView textView13 = this.tokenTitleView;
        if (textView13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldTokenTitle");
        }
        textView13.setText(getTokenDefault());
        TextView textView14 = this.tokenView;
        if (textView14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldToken");
        }
        TextView textView15 = this.tokenTitleView;
        if (textView15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldTokenTitle");
        }
        textView14.setVisibility(textView15.getVisibility());
        ProviderTemplate providerTemplate5 = this.template;
        if (providerTemplate5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
        }
        if (providerTemplate5.isMac()) {
            // the extra MAC parameters stay hidden until "more" is pressed
            View view5 = this.moreButton;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnShowMore");
            }
            view5.setVisibility(0);
            View view6 = this.moreButton;
            if (view6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnShowMore");
            }
            // The click shows both parameter rows and hides the more button itself, so the extra
            // rows can only be opened once per updateFields call.
            view6.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View it) {
                    TextView textView2 = param1TitleView;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fieldParam1Title");
                    }
                    textView2.setVisibility(0);
                    getParam1View(ProviderEditFragment.this).setVisibility(0);
                    TextView textView3 = param2TitleView;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fieldParam2Title");
                    }
                    textView3.setVisibility(0);
                    getParam2View(ProviderEditFragment.this).setVisibility(0);
                    View view2 = moreButton;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnShowMore");
                    }
                    view2.setVisibility(8);
                }
            });
            TextView textView26 = this.param1TitleView;
            if (textView26 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam1Title");
            }
            textView26.setVisibility(8);
            TextView textView132 = this.param1TitleView;
            if (textView132 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam1Title");
            }
            textView132.setText("MAC device_id");
            TextView textView27 = this.param1View;
            if (textView27 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam1");
            }
            textView27.setVisibility(8);
            TextView textView28 = this.param2TitleView;
            if (textView28 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam2Title");
            }
            textView28.setVisibility(8);
            TextView textView24 = this.param2TitleView;
            if (textView24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam2Title");
            }
            textView24.setText("MAC sn (serial number)");
            TextView textView29 = this.param2View;
            if (textView29 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam2");
            }
            textView29.setVisibility(8);
        } else {
            View view6 = this.moreButton;
            if (view6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnShowMore");
            }
            view6.setVisibility(8);
            TextView textView30 = this.param1TitleView;
            if (textView30 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam1Title");
            }
            textView30.setVisibility(8);
            TextView textView31 = this.param1View;
            if (textView31 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam1");
            }
            textView31.setVisibility(8);
            TextView textView32 = this.param2TitleView;
            if (textView32 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam2Title");
            }
            textView32.setVisibility(8);
            TextView textView33 = this.param2View;
            if (textView33 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fieldParam2");
            }
            textView33.setVisibility(8);
        }
        TextView textView34 = this.serverTitleView;
        if (textView34 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldServerTitle");
        }
        ProviderTemplate providerTemplate6 = this.template;
        if (providerTemplate6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
        }
        textView34.setVisibility((providerTemplate6.flags & 8) == 8 ? 0 : 8);
        TextView textView35 = this.serverTitleView;
        if (textView35 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldServerTitle");
        }
        // Like the login label, the server title takes the template's "server" param or the
        // generic string.
        String str3 = this.template.params.get("server");
        if (str3 == null) {
            str3 = MainApplication.app.getString(R.string.provider_field_server);
        }
        textView35.setText(str3);
        Spinner spinner4 = this.serverSpinner;
        if (spinner4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldServer");
        }
        TextView textView36 = this.serverTitleView;
        if (textView36 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fieldServerTitle");
        }
        spinner4.setVisibility(textView36.getVisibility());
    }

    /**
     * Looks the provider up by the numeric form of providerId. parseIntOrDefault turns unparsable
     * text into 0, which is still passed to findProvider.
     */
    public final Provider getSavedProvider() {
        String str = this.providerId;
        if (str == null) {
            return null;
        }
        return ChannelRepository.findProvider(TextUtils2.parseIntOrDefault(str, 0), false);
    }

    /**
     * Label for the token field: the template's "token" param, else "MAC" for MAC templates, else
     * the generic token string.
     */
    public final String getTokenDefault() {
        ProviderTemplate providerTemplate = this.template;
        if (providerTemplate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tpl");
        }
        String str = providerTemplate.params.get("token");
        if (str == null) {
            if (providerTemplate.isMac()) {
                str = "MAC";
            } else {
                str = MainApplication.app.getString(R.string.provider_field_token);
            }
        }
        return str;
    }

    public final void setApplyVisible(boolean apply) {
        this.applyVisible = apply;
        View view = this.applyButton;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnApply");
        }
        // Hidden with 4 (View.INVISIBLE), which keeps the button's space in the layout, unlike
        // GONE.
        view.setVisibility(apply ? 0 : 4);
    }

    @Override
    public void onStart() {
        // Only delegates to the base class.
        super.onStart();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public int getLayoutId() {
        // The views looked up by id in onCreateView come from this layout.
        return R.layout.provider_edit;
    }

    @Override
    public String getAnalyticsName() {
        // Fixed analytics name for this screen.
        return "prov_edit";
    }
}
