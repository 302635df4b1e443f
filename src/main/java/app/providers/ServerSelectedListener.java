/*
 * Reacts to picks in the provider editor's server list. Each pick is compared with the index
 * restored when the editor opened, and only a real change asks ProviderEditFragment to show its
 * apply button.
 */
package app.providers;

import android.view.View;
import android.widget.AdapterView;

/** Shows the apply button once a server other than the one restored is picked. */
public final class ServerSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ProviderEditFragment fragment;
    private final int restoredIndex;

    public ServerSelectedListener(ProviderEditFragment fragment, int restoredIndex) {
        this.fragment = fragment;
        this.restoredIndex = restoredIndex;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // restoredIndex -1 means nothing was restored, so the first entry counts as unchanged:
        // with -1, position 0 does nothing while position 2 shows the button.
        if (position != restoredIndex && !(restoredIndex == -1 && position == 0)) {
            ProviderEditFragment.setApplyVisibleDefault(fragment, false, 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
