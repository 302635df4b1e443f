package app.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.core.Logger;

/**
 * Subclasses supply a layout id and an analytics name. Pause and resume are logged under that
 * name.
 */
public abstract class BaseFragment extends Fragment {
    public int getLayoutId() {
        return 0;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean shouldRequestFocus() {
        return true;
    }

    public abstract String getAnalyticsName();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A layout id of 0 inflates nothing and returns null. Otherwise attachToRoot is false
        // because the fragment's view is attached by the fragment manager, not here.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            return layoutInflater.inflate(layoutId, viewGroup, false);
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onPrepare runs after the super call. Subclasses override it instead of onStart.
        onPrepare();
    }

    public void onPrepare() {
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logScreen("pause_frg", getAnalyticsName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested only when shouldRequestFocus allows it and the view is non-null. The resume
        // event is logged either way.
        if (shouldRequestFocus()) {
            View view = getView();
            if (view != null) {
                view.requestFocus();
            }
        }
        Logger.logScreen("resume_frg", getAnalyticsName());
    }
}
