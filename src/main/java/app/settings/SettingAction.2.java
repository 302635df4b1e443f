package app.settings;

import android.app.Activity;
import android.os.Build;

import app.MainApplication;
import app.channel.list.AppServices;
import app.channel.list.CategoryEntry;
import app.channel.list.ChannelEntry;
import app.channel.list.ChannelMaintenance;
import app.channel.list.ChannelStore;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.guide.browse.ActivityRequest;
import app.text.index.ProviderMenus;
import app.text.index.TextSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SettingAction is a function type that performs an action on settings context.
 */
public final class SettingAction extends Lambda<Unit> implements Function1<SettingsContext, Unit> {
    /**
     * Each constant binds one fixed index to one action in invoke. A new action needs a new
     * constant, a case and a method, all with the same index.
     */
    public final static SettingAction RECOMMEND_DISABLING = new SettingAction(0);
    public final static SettingAction SORT_CHANNELS = new SettingAction(1);
    public final static SettingAction FAV_TOP_CHANNELS = new SettingAction(2);
    public final static SettingAction PROCESS_CHANNELS = new SettingAction(3);
    public final static SettingAction REQUEST_STORAGE = new SettingAction(4);
    public final static SettingAction CLEAR_CACHE = new SettingAction(5);

    public final int index;

    /**
     * The 1 passed to Lambda is the arity, matching the single SettingsContext argument of
     * Function1.
     */
    public SettingAction(int i) {
        super(1);
        index = i;
    }

    @Override
    public final Unit invoke(SettingsContext ctx) {
        // An index outside 0 to 5 reaches throw null, which raises a NullPointerException.
        switch (index) {
            case 0:
                return invoke$Lambda0(ctx);
            case 1:
                return invoke$Lambda1(ctx);
            case 2:
                return invoke$Lambda2(ctx);
            case 3:
                return invoke$Lambda3(ctx);
            case 4:
                return invoke$Lambda4(ctx);
            case 5:
                return invoke$Lambda5(ctx);
            default:
                throw null;
        }
    }

    /**
     * Shows a hint when the list view setting is on a mode not in drawMode. A stored value wins
     * over the default. A non-numeric stored value falls back to the default, and a missing
     * default counts as 0. For example, stored "2" shows the hint, while stored "4" does not, and
     * neither does "x" with default "0".
     */
    private Unit invoke$Lambda0(SettingsContext ctx) {
        List<Integer> drawMode = kotlin.collections.CollectionsKt.listOf(new Integer[]{0, 4});
        SettingKey key = SettingKey.ListViewCards;
        String listViewCards = key.getValue();
        if (listViewCards == null) {
            listViewCards = key.getDefaultValue();
        }
        long drawModeNum;
        parse: {
            if (listViewCards != null) {
                try {
                    drawModeNum = Long.parseLong(listViewCards);
                    break parse;
                } catch (NumberFormatException ignore) {
                    // fall back to the default value
                }
            }
            String recommended = key.getDefaultValue();
            drawModeNum = recommended == null ? 0L : Long.parseLong(recommended);
        }
        if (!drawMode.contains((int) drawModeNum)) {
            ProviderMenus menus = ProviderMenus.INSTANCE;
            Activity activity = ctx.activity;
            String string = MainApplication.getContext().getString(R.string.recommend_disabling_item_description);
            menus.showToast(activity, string);
        }
        return Unit.INSTANCE;
    }

    /**
     * Copies the chosen mode into the static TextSettings field. Nothing here refreshes lists, so
     * the new order applies where TextSettings.sortMode is next read.
     */
    private Unit invoke$Lambda1(SettingsContext ctx) {
        TextSettings.SortMode sortMode = SettingKey.ChannelSortMode.getSortMode();
        TextSettings.sortMode = sortMode;
        return Unit.INSTANCE;
    }

    /**
     * Same pattern as the sort action, for the favorites-on-top flag.
     */
    private Unit invoke$Lambda2(SettingsContext ctx) {
        TextSettings.favTopValue = SettingKey.ChannelFavTop.isEnabled();
        return Unit.INSTANCE;
    }

    /**
     * Sets a visibility value on every channel and category entry whose icon is not null. Entries
     * without an icon are left unchanged.
     */
    private Unit invoke$Lambda3(SettingsContext ctx) {
        Iterable<Channel> channels = ChannelStore.listChannels(AppServices.channelStore, null, false, true, 3);
        ArrayList<ChannelEntry> all = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(channels, 10));
        for (Channel channel : channels) {
            all.add(AppServices.channelMapper.mapChannel(channel));
        }
        ArrayList<ChannelEntry> suggested = new ArrayList<>();
        for (ChannelEntry elem : all) {
            if (elem.icon != null) {
                suggested.add(elem);
            }
        }
        // One counter spans channels and categories, so 3 channels and 2 categories with icons end
        // the message with ": 5".
        int counter = 0;
        for (ChannelEntry entry : suggested) {
            entry.setVisibility(ChannelIconVisibility.INSTANCE);
            counter++;
        }

        Iterable<ChannelGroup> groups = ChannelStore.listCategories(AppServices.channelStore, false, true, 1);
        ArrayList<CategoryEntry> all2 = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(groups, 10));
        for (ChannelGroup group : groups) {
            all2.add(AppServices.channelMapper.mapCategory(group));
        }
        ArrayList<CategoryEntry> suggested2 = new ArrayList<>();
        for (CategoryEntry elem2 : all2) {
            if (elem2.icon != null) {
                suggested2.add(elem2);
            }
        }
        for (CategoryEntry entry2 : suggested2) {
            entry2.setVisibility(CategoryIconVisibility.INSTANCE);
            counter++;
        }

        ProviderMenus menus = ProviderMenus.INSTANCE;
        Activity activity = ctx.activity;
        String string = MainApplication.getContext().getString(R.string.channels_processed);
        menus.showToast(activity, string + ": " + counter);
        return Unit.INSTANCE;
    }

    private Unit invoke$Lambda4(SettingsContext c) {
        Activity activity = c.activity;

        boolean ok = true;
        // From API level M storage read access is a runtime permission. Below that, ok stays true
        // and the request is submitted directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {"android.permission.READ_EXTERNAL_STORAGE"};
            boolean all = true;
            for (String perm : perms) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (!(activity.checkSelfPermission(perm) == 0)) {
                    all = false;
                    break;
                }
            }
            if (!all) {
                ProviderMenus menus = ProviderMenus.INSTANCE;
                String string = MainApplication.getContext().getString(R.string.error_require_file_permission_grant_and_try_again);
                menus.showToast(activity, string);

                // The result arrives at the activity under code 1001. This action does not resume
                // afterwards, which is why the toast asks the user to try again.
                activity.requestPermissions(perms, 1001);
                ok = false;
            }
        }

        if (ok) {
            ActivityRequest request = new ActivityRequest(c.activity, 0, 2);
            AppServices.runAsync(10, new ActivityRequestTask(request, c));
        }

        return Unit.INSTANCE;
    }

    /**
     * Clears ChannelMaintenance.cleaner, with no toast or count.
     */
    private Unit invoke$Lambda5(SettingsContext ctx) {
        ChannelMaintenance.cleaner.clear();
        return Unit.INSTANCE;
    }
}
