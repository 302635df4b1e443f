package app.launcher.providers;

import app.launcher.BaseFragment;

/**
 * The "vod" section (media library) that the launcher's media library tile opens. Its providers
 * list comes with the media library's own issue.
 */
public final class ProvidersFragment extends BaseFragment {
    @Override
    public String getAnalyticsName() {
        return "vod";
    }
}
