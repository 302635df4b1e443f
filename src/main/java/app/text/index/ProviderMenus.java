/*
 * Shared UI helpers for the app's bottom sheets and messages, kept on one singleton with static
 * aliases for callers that use other names. The sheet builders (provider attributes, provider
 * selection, help, home apps, multi-provider) fill a BottomSheetWrapper with items whose tap
 * actions are the small action classes beside it. Many of those actions change state and call the
 * same builder again, so the sheet is rebuilt with the new state. quickToast is the common message
 * path: a snackbar on a live activity, or a posted toast without one. Setting-driven helpers parse
 * a numeric SettingKey value and fall back to its default.
 */
package app.text.index;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.BundleCompat;
import androidx.preference.PreferenceManager;

import app.iptv.core.model.Channel;
import app.channel.list.AppServices;
import app.channel.list.ChannelStatusStore;
import app.channel.list.Rules;
import app.common.ErrorReporter;
import app.data.ChannelRepository;
import app.epg.EpgEntry;
import app.tv.main.ui.widget.BottomSheetWrapper;
import app.guide.browse.CodeEntryDialog;
import app.guide.browse.MessageDialog;
import app.iptv.provider.StalkerChannelProvider;
import app.MainApplication;
import app.settings.SettingKey;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import studio.daldefen.ottnavigatos.R;
import text.util.TextUtils2;

public final class ProviderMenus {
    /** Whether the cast framework has a context here; set by CastModule. The player HUD shows its cast button only then. */
    public static boolean castSupported;

    /**
     * Read by OVERRIDE_CHECK, which tvLayout evaluates only on first access.
     */
    public static boolean touchLayoutEnabled;
    /**
     * The same flag as touchLayoutEnabled (the window was in touch mode when a sheet was last
     * shown), under the name the channel browser reads; BottomSheetWrapper sets both.
     */
    public static boolean tvModeOverride;
    public static final ProviderMenus INSTANCE = new ProviderMenus();
    /**
     * Each Lazy runs its supplier once, on the first getValue, and keeps the result for the life
     * of the process. tvLayout is therefore true if the device was a TV, or touch layout was off,
     * at that first moment.
     */
    public static final Lazy<Boolean> tvLayout = LazyKt.lazy(TelevisionCheck.OVERRIDE_CHECK);
    public static final Lazy<Boolean> isTvDevice = LazyKt.lazy(TelevisionCheck.DEVICE_CHECK);
    public static final Lazy<Typeface> condensedTypeface = LazyKt.lazy(TypefaceSupplier.CONDENSED);
    public static final Lazy<Typeface> accentTypeface = LazyKt.lazy(TypefaceSupplier.ACCENT);

    /**
     * Opens a dialog asking for more details about a help request. The subject, such as "Bug
     * report", travels in HelpRequestCallback together with the activity, and the dialog's other
     * callback is null. The menus parameter is not read.
     */
    public static final void showHelpRequest(ProviderMenus menus, Activity activity, String subject) {
        String prompt = MainApplication.context().getString(R.string.prov_help_provide_more_info);
        new MessageDialog(prompt, false).show(activity, null, new HelpRequestCallback(subject, activity));
    }

    /**
     * Scrolls a list to the position, clamped to 0 or more. For a ListView on API 21 and later,
     * the target row sits min(position, 3) times 40 dp below the top, so position 5 lands 120 dp
     * down and position 1 lands 40 dp down. Other lists, or lower API levels, jump to the row and,
     * in touch mode, also smooth-scroll when z is set or ListScrollToLastItem is on.
     */
    public static void scrollToPosition$default(ProviderMenus menus, AbsListView listView, int position, boolean z, int mask) {
        int offset = 0;
        // Bit 4 of the mask means the caller left z at its default, which is false.
        if ((mask & 4) != 0) {
            z = false;
        }
        int max = Math.max(position, 0);
        if (listView instanceof ListView && Build.VERSION.SDK_INT >= 21) {
            if (max > 0) {
                offset = Math.min(max, 3) * menus.dpToPx(40);
            }
            listView.setSelectionFromTop(max, offset);
        } else {
            listView.setSelection(max);
            if (listView.isInTouchMode() && (z || SettingKey.ListScrollToLastItem.isEnabled())) {
                listView.smoothScrollToPosition(max);
            }
        }
    }

    /**
     * Shows a snackbar only while the app prefs report enabled; otherwise the message is dropped.
     * On the main thread it shows at once. From any other thread it posts a SnackbarRunnable to
     * the main handler, because views may only be touched on the UI thread. The number and mask
     * parameters are not otherwise read.
     */
    public static void showSnackbar$default(ProviderMenus menus, View view, String text, Number number, int mask) {
        if (MainApplication.context().getPrefs().isEnabled()) {
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                // Texts under 50 characters get the short duration, so a 49-character message is
                // short and a 50-character one is long.
                int duration = text.length() < 50 ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG;
                Snackbar snackbar = Snackbar.make(view, text, duration);
                // semi-transparent black background
                snackbar.getView().setBackgroundTintList(ColorStateList.valueOf(0xA0000000));
                snackbar.show();
                return;
            }
            ErrorReporter.mainHandler.getValue().post(new SnackbarRunnable(null, null, view, text));
        }
    }

    /**
     * Sets the view's focus animation from the FocusAnimation setting: 0 loads the small animator,
     * 1 the normal one, and any other number leaves the view's current animator alone. State list
     * animators need API 21, so older devices and a null view skip all of this.
     */
    public final void applyFocusAnimator(View view) {
        if (view != null && Build.VERSION.SDK_INT >= 21) {
            SettingKey settingKey = SettingKey.FocusAnimation;
            String value = settingKey.getValue();
            if (value == null) {
                value = settingKey.getDefaultValue();
            }
            Long parsed = null;
            // A missing or non-numeric stored value falls back to parsing the setting's default. A
            // missing default counts as 0, which picks the small animator.
            if (value != null) {
                try {
                    parsed = Long.parseLong(value);
                } catch (NumberFormatException ignored) {
                }
            }
            if (parsed == null) {
                String defaultValue = settingKey.getDefaultValue();
                parsed = defaultValue == null ? 0L : Long.parseLong(defaultValue);
            }
            int mode = (int) parsed.longValue();
            if (mode != 0) {
                if (mode == 1) {
                    view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(view.getContext(),
                            R.animator.focus_animator_normal));
                }
            } else {
                view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(view.getContext(),
                        R.animator.focus_animator_small));
            }
        }
    }

    /**
     * Pads the window's content view on all four sides by the Margins setting in dp, parsed the
     * same way as FocusAnimation. A value of 0 leaves the padding untouched, and a null window or
     * view stops quietly.
     */
    public final void applyMargins(Window window) {
        SettingKey settingKey = SettingKey.Margins;
        String value = settingKey.getValue();
        if (value == null) {
            value = settingKey.getDefaultValue();
        }
        Long parsed = null;
        if (value != null) {
            try {
                parsed = Long.parseLong(value);
            } catch (NumberFormatException ignored) {
            }
        }
        if (parsed == null) {
            String defaultValue = settingKey.getDefaultValue();
            parsed = defaultValue == null ? 0L : Long.parseLong(defaultValue);
        }
        int margin = (int) parsed.longValue();
        if (margin == 0) {
            return;
        }
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                View content = decorView.findViewById(android.R.id.content);
                if (content != null) {
                    int px = dpToPx(margin);
                    // Comparing the left padding with the target skips setPadding and its relayout
                    // when the margin is already applied. For example, a margin of 10 on a density
                    // of 2 gives 20 px on each side.
                    if (content.getPaddingLeft() != px) {
                        content.setPadding(px, px, px, px);
                    }
                }
            }
        }
    }

    /**
     * Opens the unlock code dialog for restricted channels. RestrictCodeCheck compares the entry
     * with the ChannelRestrictCode setting and, on a match, posts its success handling to the main
     * thread. When z is true it also stamps channelStore.lastUpdate.
     */
    public final void unlockRestricted(Activity activity, boolean z, Function0<Unit> onSuccess) {
        new CodeEntryDialog(null, R.string.ch_restricted_unlock, new RestrictCodeCheck(z, onSuccess), 1).show(activity);
    }

    /**
     * Builds a channel's list label as an optional number, an optional star for favourites, then
     * the name. The number appears only when UiHelper.showChannelNumber allows it for this view
     * and the stored number is positive. So favourite channel 12 reads "12. " plus a star and the
     * name, and a non-favourite numbered 0 shows only the name.
     */
    public final String formatChannelName(TextView view, Channel channel) {
        ChannelStatusStore channelStatus = AppServices.statuses;
        boolean favorite = channelStatus.isFavorite(channel);
        String empty = "";
        String star;
        if (favorite) {
            star = "\u2606 ";
        } else {
            star = "";
        }
        boolean numbered = UiHelper.INSTANCE.showChannelNumber(channel, view);
        String result;
        if (!numbered) {
            result = new StringBuilder().append(star).append(channel.name).toString();
        } else {
            if (!numbered) {
                throw new NoWhenBranchMatchedException();
            }
            int number = channelStatus.channelNumber(channel);
            result = new StringBuilder().append(number > 0 ? number + ". " : empty).append(star).append(channel.name).toString();
        }
        // Both forms end with the name, which shows as the list settings have it.
        result = result.substring(0, result.length() - channel.name.length()) + Rules.shownName(channel);
        return result;
    }

    /** formatChannelName under the name the browser and the player's HUD call. */
    public final String formatChannelLabel(TextView view, Channel channel) {
        return formatChannelName(view, channel);
    }

    /**
     * Converts density-independent pixels to whole pixels with the app's display metrics; unit 1
     * is TypedValue.COMPLEX_UNIT_DIP. The cast truncates, so 3 dp at a density of 1.5 gives 4 px,
     * not 5.
     */
    public final int dpToPx(Number dp) {
        float floatValue = dp.floatValue();
        Resources resources = MainApplication.context().getResources();
        return (int) TypedValue.applyDimension(1, floatValue, resources.getDisplayMetrics());
    }

    /**
     * Adds a menu item that passes the attribute's stored value, or null when unset, along with
     * the title. Tapping it opens AttributeEditAction's text dialog for that key.
     */
    public final void addAttributeItem(Activity activity, BottomSheetWrapper menu, String title, String attrKey, ChannelRepository.Provider provider) {
        BottomSheetWrapper.addItem$default(menu, title, 0, provider.attrs.get(attrKey), 0, new AttributeEditAction(title, provider, attrKey, activity), false, false, null, null, null, false,
                null, null, 8170);
    }

    /**
     * Reads the lazy UI mode check, which is computed once per process.
     */
    public final boolean isTelevision() {
        return isTvDevice.getValue().booleanValue();
    }

    /**
     * Adds a "search in other app" item for a programme only when some activity handles the hdvb
     * search URI. That answer is asked of the package manager once, then cached under "hdvb" in
     * UiHelper.intentAvailability, so later sheets skip the lookup.
     */
    public final void addSearchInOtherApp(BottomSheetWrapper menu, EpgEntry epg, Activity activity) {
        // The title goes into the q query parameter, where the Uri builder encodes it.
        Uri hdvbUri = Uri.parse("hdvb://hd.vb/").buildUpon().appendPath("search").appendQueryParameter("q", epg.title).build();
        ConcurrentHashMap<String, Boolean> intentAvailability = UiHelper.intentAvailability;
        Boolean bool = intentAvailability.get("hdvb");
        if (bool == null) {
            Intent data = new Intent("android.intent.action.VIEW").setData(hdvbUri);
            bool = Boolean.valueOf(data.resolveActivity(activity.getPackageManager()) != null);
            intentAvailability.put("hdvb", bool);
        }
        if (bool.booleanValue()) {
            BottomSheetWrapper.addItem$default(menu, null, R.string.show_future_search_in_other, null, 0, new SearchHdvbAction(epg, hdvbUri, activity), false, false, null, null, null, false, null, null, 8173);
        }
    }

    /**
     * Maps a zero-based index to the numbered box icon one higher, so 0 gives the "1" box and 8
     * gives the "9" box. Indexes of 9 and above, and negative ones, get the plain numeric icon.
     */
    public final MaterialDrawableBuilder.IconValue numberIcon(int i) {
        MaterialDrawableBuilder.IconValue icon;
        switch (i) {
            case 0:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC_1_BOX;
                break;
            case 1:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC_2_BOX;
                break;
            case 2:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC_3_BOX;
                break;
            case 3:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC_4_BOX;
                break;
            case 4:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC_5_BOX;
                break;
            case 5:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC_6_BOX;
                break;
            case 6:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC_7_BOX;
                break;
            case 7:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC_8_BOX;
                break;
            case 8:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC_9_BOX;
                break;
            default:
                icon = MaterialDrawableBuilder.IconValue.NUMERIC;
                break;
        }
        return icon;
    }

    /**
     * Opens the FAQ page in a browser tab; the lite version returns without doing anything. The
     * language code is cached in LanguageCache.code. When the cache is null, the code is read from
     * the Language preference, whose fallback is the SettingKey default or else the system
     * locale's language, and then stored. "ru" and "uk" pick the localized page, and every other
     * language gets the default one.
     */
    public final void openFaq(Activity activity) {
        if (MainApplication.context().isLiteVersion()) {
            return;
        }
        MainApplication app = MainApplication.context();
        String str = LanguageCache.code;
        if (str == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
            HashMap<String, String> hashMap = SettingKey.defaults;
            SettingKey settingKey = SettingKey.Language;
            str = hashMap.get(settingKey.key);
            if (str == null) {
                Locale locale = Locale.getDefault();
                str = locale.getLanguage();
            }
            String stored = preferences.getString(settingKey.key, str);
            if (stored != null) {
                str = stored;
            }
            LanguageCache.code = str;
        }
        String faq = (str.equals("ru") || str.equals("uk")) ? "example_faq_ru" : "example_faq";
        Uri.Builder uri = Uri.parse("https://bit.ly").buildUpon().appendPath(faq);
        openUrl(activity, uri);
    }

    /**
     * Starts a view intent carrying Custom Tabs extras. A supporting browser opens the page as a
     * tab with URL bar hiding and share state set, and any other browser simply opens the URL.
     * With no browser at all, a notice is shown instead.
     */
    public final void openUrl(Activity activity, Uri.Builder uri) {
        // Custom Tabs view intent with URL bar hiding
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
            // The Custom Tabs protocol needs the session extra to be present, even with a null
            // binder, for a browser to treat the intent as a tab, so it is added when missing.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            intent.setData(uri.build());
            activity.startActivity(intent, null);
        } catch (ActivityNotFoundException unused) {
            quickToast(activity, "No browser available");
        }
    }

    /**
     * Builds the provider attributes sheet. Every provider gets EPG, codec, max connections, user
     * agent, referer, ABC order and expiry items. Playlist and "_file" providers add catchup days
     * and type; StalkerChannelProvider instances add MAC fields and the disable_vod_genres switch,
     * plus time shift when they have EPG. The toggles save and then call this method again, so the
     * sheet is rebuilt from the saved attributes.
     */
    public final void showProviderAttributes(Activity activity, ChannelRepository.Provider provider) {
        String title = MainApplication.context().getString(R.string.btn_provider_attrs);
        BottomSheetWrapper menu = new BottomSheetWrapper(title, null, false, 6);
        BottomSheetWrapper.setSubtitle$default(menu, provider.name, null, 2);
        String epgTitle = MainApplication.context().getString(R.string.btn_provider_attr_epg);
        addAttributeItem(activity, menu, epgTitle, "epg", provider);
        String codec = provider.attrs.get("cdc");
        // With no stored codec, "auto" is both the key looked up here and the value
        // CodecMenuAction checks.
        if (codec == null) {
            codec = "auto";
        }
        Pair<Integer, Integer> codecEntry = SettingKey.codecs.get(codec);
        Integer codecLabel;
        int codecLabelRes;
        // A codec missing from SettingKey.codecs, or one without a label, gets 0 instead of a
        // label resource.
        if (codecEntry != null && (codecLabel = codecEntry.getSecond()) != null) {
            codecLabelRes = codecLabel;
        } else {
            codecLabelRes = 0;
        }
        BottomSheetWrapper.addItem$default(menu, null, R.string.settings_codec, null, codecLabelRes, new CodecMenuAction(activity, provider, codec), false, false, null,
                null, null, false, null, null, 8165);
        String conn = provider.attrs.get("cnn");
        // With no stored value, the item shows the provider instance's own maximum, and
        // ConnectionsMenuAction checks that same number.
        String connections = conn == null ? String.valueOf(provider.getInstance().getMaxConnections()) : conn;
        BottomSheetWrapper.addItem$default(menu, null, R.string.max_connections, connections, 0, new ConnectionsMenuAction(activity, provider, connections), false, false, null, null,
                null, false, null, null, 8169);
        if (Intrinsics.areEqual(provider.getType().id, ChannelRepository.deviceCapabilities.playlistTypeId()) || Intrinsics.areEqual(provider.getType().id, "_file")) {
            BottomSheetWrapper.addItem$default(menu, "Catchup days", 0, provider.attrs.get("a:d"), 0, new CatchupDaysMenuAction(activity, provider), false, false, null, null,
                    null, false, null, null, 8170);
            BottomSheetWrapper.addItem$default(menu, "Catchup type", 0, provider.attrs.get("a:t"), 0, new CatchupTypeMenuAction(activity, provider), false, false, null, null,
                    null, false, null, null, 8170);
        }
        if (provider.getInstance().hasEpg() && provider.getInstance() instanceof StalkerChannelProvider) {
            // A missing or non-numeric "e:s" value reads as 0, which TimeShiftMenuAction then
            // checks.
            int timeShift = TextUtils2.parseIntFallback(provider.attrs.get("e:s"), 0, null, 2);
            String shiftTitle = new StringBuilder()
                    .append(MainApplication.context().getString(R.string.cfg_time_shift_from_utc))
                    .append(" (")
                    .append(MainApplication.context().getString(R.string.settings_epg))
                    .append(')')
                    .toString();
            BottomSheetWrapper.addItem$default(menu, shiftTitle, 0, String.valueOf(timeShift), 0, new TimeShiftMenuAction(activity, provider, timeShift), false, false, null, null, null, false, null, null,
                    8170);
        }
        if (provider.getInstance() instanceof StalkerChannelProvider) {
            addAttributeItem(activity, menu, "MAC device_id", "devid", provider);
            addAttributeItem(activity, menu, "MAC sn (serial number)", "sn", provider);
            addAttributeItem(activity, menu, "MAC device_id2", "devid2", provider);
            boolean noGenres;
            // Only a stored value of 1 turns the switch on; "0", "2" and a missing value all read
            // as off. The ABC order switch below uses the same rule.
            if (TextUtils2.parseIntFallback(provider.attrs.get("nomlgnr"), 0, null, 2) == 1) {
                noGenres = true;
            } else {
                noGenres = false;
            }
            String genresTitle = MainApplication.context().getString(R.string.disable_vod_genres);
            Boolean genresChecked = noGenres;
            BottomSheetWrapper.addItem$default(menu, genresTitle, 0, null, 0, new ToggleAttrAction(0, provider, activity, noGenres), false, false, null, null, genresChecked, false, null,
                    null, 7662);
        }
        addAttributeItem(activity, menu, "HTTP User Agent", "ua", provider);
        addAttributeItem(activity, menu, "HTTP Referer", "ref", provider);
        boolean abcOrder;
        if (TextUtils2.parseIntFallback(provider.attrs.get("abc"), 0, null, 2) == 1) {
            abcOrder = true;
        } else {
            abcOrder = false;
        }
        String abcTitle = MainApplication.context().getString(R.string.replace_provider_order_abc);
        Boolean abcChecked = abcOrder;
        BottomSheetWrapper.addItem$default(menu, abcTitle, 0, null, 0, new ToggleAttrAction(1, provider, activity, abcOrder), false, false, null, null, abcChecked, false, null, null,
                7662);
        String expireTitle = MainApplication.context().getString(R.string.disable_expire_data);
        // Unlike the two switches above, expiry compares the raw string, so only exactly "1"
        // counts as on.
        Boolean expireChecked = Intrinsics.areEqual(provider.attrs.get("nexp"), "1");
        BottomSheetWrapper.addItem$default(menu, expireTitle, 0, null, 0, new ToggleExpireAction(provider, activity), false, false, null, null, expireChecked, false, null, null, 7662);
        menu.show(activity);
    }

    /** The player's name for showProviderSelection (its QuickProvSwitch action). */
    public final void showQuickProviderMenu(Activity activity) {
        showProviderSelection(activity);
    }

    /**
     * Shows the provider filter sheet; without premium, only a notice appears. The first item
     * selects all providers, lists every provider name joined with " + ", and is checked when no
     * ids are selected. A multi-select item appears only with more than two providers. Then comes
     * one item per provider, checked when its id is among the selected ids.
     */
    public final void showProviderSelection(Activity activity) {
        if (!MainApplication.license().isPremium()) {
            quickToast(activity, MainApplication.context().getString(R.string.feature_requires_premium));
            return;
        }
        int[] selectedProviderIds = AppServices.eventTracker.getSelectedProviderIds();
        BottomSheetWrapper menu = new BottomSheetWrapper(MainApplication.app.getString(R.string.menu_qs_provider), null, false, 6);
        ChannelRepository channelRepository = ChannelRepository.deviceCapabilities;
        String allNames = CollectionsKt.joinToString(channelRepository.getProviders(true), " + ", "", "", -1, "...", ProviderNameSelector.INSTANCE);
        BottomSheetWrapper.addItem$default(menu, null, R.string.menu_qs_provider_all, allNames, 0, ResetProviderAction.INSTANCE, selectedProviderIds.length == 0, false, null, MaterialDrawableBuilder.IconValue.ALL_INCLUSIVE, null, false, null,
                null, 7881);
        if (channelRepository.getProviders(true).size() > 2) {
            BottomSheetWrapper.addItem$default(menu, null, R.string.menu_qs_provider_multiple, null, 0, new MultiSelectAction(0, activity), false, false,
                    null, MaterialDrawableBuilder.IconValue.SELECT, null, false, null, null, 7917);
        }
        for (ChannelRepository.Provider provider : channelRepository.getProviders(true)) {
            BottomSheetWrapper.addItem$default(menu, provider.name, 0, null, 0, new MultiSelectAction(1, provider), ArraysKt.contains(selectedProviderIds, provider.id), false, null, null, null, false, null, null, 8142);
        }
        menu.show(activity);
    }

    /** The player HUD's name for getDimensionAttr. */
    public final float getAttrDimension(Context context, int attr) {
        return getDimensionAttr(context, attr);
    }

    /**
     * Reads a dimension attribute from the context's theme in whole pixels, or returns -1 when the
     * theme lacks it. The TypedArray is recycled right after the read, as the platform requires
     * for pooled arrays.
     */
    public final float getDimensionAttr(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new TypedValue().data, new int[]{attr});
        int dimensionPixelSize = array.getDimensionPixelSize(0, -1);
        array.recycle();
        return dimensionPixelSize;
    }

    /** A display's real size as width and height, as the display is turned now (the player overlay's drag ranges). */
    public final DisplaySize getScreenSize(Display display) {
        Point point = new Point();
        display.getRealSize(point);
        return new DisplaySize(point.x, point.y);
    }

    /** Width and height in pixels. */
    public static final class DisplaySize {
        public final Integer width;
        public final Integer height;

        public DisplaySize(Integer width, Integer height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Returns the default display's real size as (long side, short side). A 1080 by 1920 screen
     * gives (1920, 1080) whichever way it is turned, unlike the Display overload, which keeps the
     * current width and height.
     */
    public final Pair<Integer, Integer> getScreenSize(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        Integer longSide = Math.max(point.x, point.y);
        Integer shortSide = Math.min(point.x, point.y);
        return new Pair<>(longSide, shortSide);
    }

    /**
     * Builds the help sheet: an FAQ item, then email help request items under one header and a
     * chat item under another. Each item is a HelpMenuAction whose code, 0 to 5, selects what
     * HelpMenuAction.invoke does. The lite version shows nothing.
     */
    public final void showHelpMenu(Activity activity) {
        if (MainApplication.context().isLiteVersion()) {
            return;
        }
        BottomSheetWrapper menu = new BottomSheetWrapper(MainApplication.app.getString(R.string.prov_btn_help), null, false, 6);
        BottomSheetWrapper.addItem$default(menu, MainApplication.app.getString(R.string.help_faq), 0, null, 0, new HelpMenuAction(0, activity), false, false, null, null, null, false, null, null, 8174);
        String emailHeader = MainApplication.context().getString(R.string.prov_help_contact_via_email);
        menu.addHeader(emailHeader);
        BottomSheetWrapper.addItem$default(menu, null, R.string.prov_help_tpl, null, 0, new HelpMenuAction(1, activity), false, false, null, null, null, false, null, null, 8173);
        BottomSheetWrapper.addItem$default(menu, null, R.string.prov_help_premium, null, 0, new HelpMenuAction(2, activity), false, false, null, null, null, false, null, null, 8173);
        BottomSheetWrapper.addItem$default(menu, null, R.string.prov_help_feature, null, 0, new HelpMenuAction(3, activity), false, false, null, null, null, false, null, null, 8173);
        BottomSheetWrapper.addItem$default(menu, null, R.string.prov_help_bug, null, 0, new HelpMenuAction(4, activity), false, false, null, null, null, false, null, null, 8173);
        String chatHeader = MainApplication.context().getString(R.string.prov_help_contact_via_chat);
        menu.addHeader(chatHeader);
        BottomSheetWrapper.addItem$default(menu, null, R.string.prov_help_telegram, null, 0, new HelpMenuAction(5, activity), false, false, null, null, null, false, null, null, 8173);
        menu.show(activity);
    }

    /**
     * Lists the apps that can be launched by a normal or leanback launch intent, leaving out this
     * app. Apps whose package names are in the comma-joined list under key "131" are checked. All
     * items share one mutable list; AppToggleAction changes it, stores it and calls this method
     * again, so each rebuild re-reads the stored string.
     */
    public final void showHomeAppsMenu(Activity activity) {
        BottomSheetWrapper menu = new BottomSheetWrapper(MainApplication.app.getString(R.string.cfg_ext_app_on_home), null, false, 6);
        PackageManager packageManager = activity.getPackageManager();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(128);
        String saved = AppServices.eventTracker.getString("131", null);
        List<String> selectedApps = saved != null ? CollectionsKt.toMutableList(StringsKt.split(saved, new char[]{','}, false, 0)) : new ArrayList<String>();
        for (ApplicationInfo applicationInfo : installedApplications) {
            String packageName = applicationInfo.packageName;
            if (!Intrinsics.areEqual(packageName, MainApplication.context().getPackageName())) {
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(applicationInfo.packageName);
                // The leanback launch intent exists only from API 21, so older devices rely on the
                // normal launch intent.
                Intent leanbackLaunchIntentForPackage = Build.VERSION.SDK_INT >= 21 ? packageManager.getLeanbackLaunchIntentForPackage(applicationInfo.packageName) : null;
                if (launchIntentForPackage != null || leanbackLaunchIntentForPackage != null) {
                    BottomSheetWrapper.addItem$default(menu, applicationInfo.loadLabel(packageManager).toString(), 0, null, 0, new AppToggleAction(selectedApps, packageName, activity), selectedApps.contains(packageName), false, null, null, null, false, null, null, 8142);
                }
            }
        }
        menu.show(activity);
    }

    /**
     * Shows one checkable item per provider, plus an apply item. The caller's set carries the
     * picks across rebuilds: ProviderToggleAction edits it and calls this again with the same set,
     * and ApplySelectionAction stores it. When opened from showProviderSelection the set is empty,
     * so nothing starts checked.
     */
    public final void showMultiProviderMenu(Activity activity, HashSet<Integer> selected) {
        BottomSheetWrapper menu = new BottomSheetWrapper(MainApplication.app.getString(R.string.menu_qs_provider_multiple), null, false, 6);
        for (ChannelRepository.Provider provider : ChannelRepository.deviceCapabilities.getProviders(true)) {
            BottomSheetWrapper.addItem$default(menu, provider.name, 0, null, 0, new ProviderToggleAction(selected, provider, activity), selected.contains(provider.id), false, null, null, null, false, null, null, 8142);
        }
        BottomSheetWrapper.addItem$default(menu, null, R.string.settings_provider_select_apply, null, 0, new ApplySelectionAction(selected), false, false, null, null, null, false, null, null, 8173);
        menu.show(activity);
    }

    /**
     * Shows a short message. With no activity, a toast is posted to the main handler; with a
     * finishing activity, nothing is shown. Otherwise a snackbar is requested on the window's root
     * view. Any exception along the way is logged rather than thrown.
     */
    public final void quickToast(Activity activity, String text) {
        if (activity == null) {
            ErrorReporter.mainHandler.getValue().post(new ToastRunnable(null, null, text));
            return;
        }
        try {
            if (!activity.isFinishing()) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                View rootView = decorView.getRootView();
                showSnackbar$default(this, rootView, text, null, 4);
            }
        } catch (Exception e) {
            ErrorReporter.INSTANCE.log(e, null);
        }
    }

    /** The static form of quickToast that Kotlin callers use. */
    public static void showToast(Activity activity, String text) {
        INSTANCE.quickToast(activity, text);
    }

    /** showToast with the text first, as the TV guide calls it. */
    public static void showToast(String text, Activity activity) {
        showToast(activity, text);
    }

    /** The static form of dpToPx that the TV guide calls. */
    public static int dpToPx(int dp) {
        return INSTANCE.dpToPx((Number) dp);
    }

    /** The static form of applyFocusAnimator that Kotlin callers use. */
    public static void applyFocusAnimator(Object view) {
        INSTANCE.applyFocusAnimator((View) view);
    }

    /** Scrolls the list to the position without a forced smooth scroll. */
    public static void scrollListToPosition(AbsListView listView, int position) {
        scrollToPosition$default(INSTANCE, listView, position, false, 4);
    }

    /** INSTANCE under the name the settings actions use. */
    public static final ProviderMenus instance = INSTANCE;

    /** tvLayout under the name the settings rules read. */
    public static final Lazy<Boolean> tvModeOrOverride = tvLayout;

    /** showHomeAppsMenu under the name the settings actions use. */
    public final void showHomeAppPicker(Activity activity) {
        showHomeAppsMenu(activity);
    }
}
