package app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.channel.list.AppServices;
import app.guide.browse.BrowseController;
import app.launcher.BaseFragment;
import app.launcher.LauncherMenu;
import app.ott.tv.settings.MainMenu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.ui.views.ListWDesc;
import unnamed.ViewTaskRunnable;

/**
 * The main screen's content: a row of launcher tiles (LauncherMenu) and the main menu's button over
 * the channel browser, which the section that a tile opens covers. One section shows at a time.
 */
public final class ContentFragment extends BaseFragment {
    public LauncherMenu menu;
    /** The channel browser under the sections: categories, channels and their programmes. */
    public BrowseController browser;
    /** Rebuilds the tiles while the view is attached; the services hold it weakly. */
    private Runnable reloadTask;

    @Override
    public int getLayoutId() {
        return R.layout.content_fragment;
    }

    @Override
    public String getAnalyticsName() {
        return "content";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        menu = new LauncherMenu(requireActivity(), this, (LinearLayout) view.findViewById(R.id.launcher_grid));
        showMenu();
        view.findViewById(R.id.main_menu_button).setOnClickListener(v -> MainMenu.show(requireActivity(), false));
        browser = browse(requireActivity(), view.findViewById(R.id.channel_browser), false);
        // The tiles follow the services that announce themselves or go (AppServices.invalidate).
        reloadTask = new ViewTaskRunnable(1, new WeakReference<>(view), null, this);
        AppServices.onFlagsChanged = new WeakReference<>(reloadTask);
    }

    /**
     * The channel browser in list: categories, channels and their programmes (with archiveOnly, the
     * channels with an archive and their past programmes). A channel opens live, a programme from
     * the archive.
     */
    public static BrowseController browse(android.app.Activity activity, ListWDesc list, boolean archiveOnly) {
        return new BrowseController(activity, list, false, null, null, null,
                (group, channel) -> {
                    openChannel(activity, group, channel);
                    return kotlin.Unit.INSTANCE;
                }, (group, channel, show, offset) -> {
                    openShow(activity, channel, show, offset);
                    return kotlin.Unit.INSTANCE;
                }, archiveOnly);
    }

    /** Opens a channel of the lists (the browser, the search) live in the player. */
    public static void openChannel(android.app.Activity activity, app.tv.core.model.ChannelGroup group, app.iptv.core.model.Channel channel) {
        activity.startActivity(new Intent(activity, PlayerActivity.class).putExtra("channel", channel.id));
    }

    /** Opens a show of the channel's archive in the player, offset ms into the show. */
    public static void openShow(android.app.Activity activity, app.iptv.core.model.Channel channel, app.tv.core.model.BroadcastItem show, long offset) {
        activity.startActivity(new Intent(activity, PlayerActivity.class).putExtra("channel", channel.id)
                .putExtra("mode", 1).putExtra("show_start", show.getStartMs()).putExtra("offset", offset));
    }

    /** The tab the launcher shows; the home grid is the only one here. */
    public int currentTab;

    /** Builds the current tab again (ViewTaskRunnable kind 1). */
    public void reload() {
        showTab(currentTab);
    }

    /** Shows the tab again, so that a changed look (wallpaper, tiles) applies. */
    public void showTab(int tab) {
        currentTab = tab;
        showMenu();
    }

    /**
     * Puts one tile in the grid for each visible item, in MenuItemsFactory's order. A tile whose
     * item is not allowed is shown disabled and takes no clicks.
     */
    private void showMenu() {
        menu.grid.removeAllViews();
        List<Pair<LauncherMenu.MenuItemView, LauncherMenu.MenuItem>> shown = new ArrayList<>();
        for (LauncherMenu.MenuItem item : LauncherMenu.items.getValue()) {
            if (!item.isVisible.invoke()) {
                continue;
            }
            LauncherMenu.MenuItemView view = new LauncherMenu.MenuItemView(requireActivity(), menu.grid);
            view.title.setText(item.title.invoke());
            view.icon.setIcon(item.icon.invoke());
            view.holder.setEnabled(item.isAllowed.invoke());
            view.holder.setOnClickListener(v -> item.onClick.invoke(requireActivity(), this));
            view.holder.setOnLongClickListener(v -> {
                item.onLongClick.invoke(requireActivity(), this);
                return true;
            });
            shown.add(new Pair<>(view, item));
        }
        menu.menuItems = shown;
        showHomeApps();
    }

    /**
     * After the tiles, a tile (label and icon) for each app picked under Settings → System → Apps
     * on the home screen (ProviderMenus.showHomeAppsMenu, kept under "131"); a click starts it.
     */
    private void showHomeApps() {
        PackageManager packages = requireActivity().getPackageManager();
        for (String packageName : AppServices.eventTracker.getString("131", "").split(",")) {
            Intent launch = packages.getLaunchIntentForPackage(packageName);
            Intent start = launch != null ? launch : packages.getLeanbackLaunchIntentForPackage(packageName);
            ActivityInfo launcher = start == null ? null : start.resolveActivityInfo(packages, 0);
            if (launcher == null) {
                continue;
            }
            ApplicationInfo app = launcher.applicationInfo;
            LauncherMenu.MenuItemView view = new LauncherMenu.MenuItemView(requireActivity(), menu.grid);
            view.title.setText(app.loadLabel(packages));
            view.image.setImageDrawable(app.loadIcon(packages));
            view.holder.setOnClickListener(v -> startActivity(start));
        }
    }

    /**
     * Shows fragment as the section named name, in place of the one showing. The flag and the
     * number that the tiles pass along are not read here.
     */
    public void openSection(String name, Fragment fragment, boolean addToBackStack, int flags) {
        getChildFragmentManager().beginTransaction().replace(R.id.section_holder, fragment, name).commit();
    }

    /** Closes the section that is showing, so the channel browser shows under the tiles. */
    public void goBack() {
        Fragment section = getChildFragmentManager().findFragmentById(R.id.section_holder);
        if (section != null) {
            getChildFragmentManager().beginTransaction().remove(section).commit();
        }
    }

    /**
     * Returns fragment to the launcher tiles; with one level of sections that is one step back.
     * The two flags are taken at their defaults by every caller (mask 3) and are not read here.
     */
    public static void popTo(ContentFragment fragment, boolean first, boolean second, int mask) {
        fragment.goBack();
    }
}
