package app;

import app.launcher.BaseFragment;

/**
 * The "archive" section that the launcher's Archive tile opens. Its list comes with the archive's
 * own issue.
 */
public final class ArchiveFragment extends BaseFragment {
    @Override
    public String getAnalyticsName() {
        return "archive";
    }
}
