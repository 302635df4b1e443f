package app;

import android.os.Bundle;
import android.view.View;

import app.guide.browse.BrowseController;
import app.launcher.BaseFragment;

import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.ui.views.ListWDesc;

/**
 * The "archive" section that the launcher's Archive tile opens: the channel browser in its archive
 * view, the categories and channels that have an archive and their past programmes, which play
 * from the archive.
 */
public final class ArchiveFragment extends BaseFragment {
    public BrowseController browser;

    @Override
    public int getLayoutId() {
        return R.layout.archive_fragment;
    }

    @Override
    public String getAnalyticsName() {
        return "archive";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        browser = ContentFragment.browse(requireActivity(), (ListWDesc) view, true);
    }
}
