package app.launcher.providers;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.channel.list.AppServices;
import app.channel.model.ChannelType;
import app.common.ErrorReporter;
import app.epg.parse.vod.VodItem;
import app.launcher.BaseFragment;
import app.tv.main.ui.widget.BottomSheetWrapper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.ui.views.ShowDescriptionViewVod;

import unnamed.PlayVodAction;
import unnamed.VodStateUpdater;

/**
 * The "vod" section (media library) that the launcher's media library tile opens: the folders and
 * items of the providers' catalogues (VodLoader.rootLibrary) and the favourites. A folder opens on
 * its items, with a row to go up; an item shows its description and its actions.
 */
public final class ProvidersFragment extends BaseFragment {
    /** The folder shown; the library's root at first. */
    public VodItem folder;
    /** The items the rows show; null is the row that goes up. */
    public final List<VodItem> rows = new ArrayList<>();
    public ListView list;
    public ShowDescriptionViewVod description;

    @Override
    public int getLayoutId() {
        return R.layout.vod_fragment;
    }

    @Override
    public String getAnalyticsName() {
        return "vod";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        list = view.findViewById(R.id.vod_list);
        description = view.findViewById(R.id.vod_desc);
        list.setOnItemClickListener((parent, row, position, id) -> open(rows.get(position)));
        show(AppServices.vodLoader.rootLibrary);
    }

    /**
     * The row that goes up opens the folder above, a folder its items; an item of Continue watching
     * plays where it was left, another item shows its description and actions.
     */
    public void open(VodItem item) {
        VodItem root = AppServices.vodLoader.rootLibrary;
        if (item == null) {
            show(folder.parent != null ? folder.parent : root);
        } else if (item.type != ChannelType.Show) {
            show(item);
        } else if (item.parent == AppServices.vodLoader.suggestions) {
            new PlayVodAction(0, requireActivity(), item).invoke();
        } else {
            description.loadDescription(item, false);
            showActions(item);
        }
    }

    /** Lists the folder's items, which a series loads in the background the first time. */
    private void show(VodItem target) {
        folder = target;
        AppServices.runAsync(0, () -> {
            List<VodItem> items = new ArrayList<>();
            if (target != AppServices.vodLoader.rootLibrary) {
                items.add(null);
            }
            items.addAll(AppServices.vodLoader.open(target));
            ErrorReporter.mainHandler.getValue().post(() -> {
                if (folder != target || getContext() == null) {
                    return;
                }
                rows.clear();
                rows.addAll(items);
                ArrayAdapter<String> titles = new ArrayAdapter<>(requireContext(), R.layout.simple_list_item_c_nn);
                for (VodItem item : items) {
                    // An episode shows its own name; its title is the series'.
                    titles.add(item == null ? ".." : item.info.episodeName != null ? item.info.episodeName : item.info.title);
                }
                list.setAdapter(titles);
            });
        });
    }

    /**
     * Plays the item (where it was left, or from the start), adds it to the favourites or takes it
     * out, or loads its details again.
     */
    private void showActions(VodItem item) {
        boolean favorite = AppServices.vodLoader.favorites.children.contains(item);
        new BottomSheetWrapper(item.info.title, null, true, 6)
                .addItem(R.string.vod_play, 0, new PlayVodAction(0, requireActivity(), item))
                .addItem(R.string.vod_play_from_start, 0, new PlayVodAction(1, requireActivity(), item))
                .addItem(favorite ? R.string.player_menu_favorite_off_details : R.string.player_menu_favorite_on_details, 0,
                        favorite ? new VodStateUpdater(0, item) : () -> {
                            AppServices.vodLoader.setFavorite(item, true);
                            return new VodStateUpdater(2, item).invoke();
                        })
                .addItem(R.string.vod_refresh_details, 0, new VodStateUpdater(1, item))
                .show(requireActivity());
    }
}
