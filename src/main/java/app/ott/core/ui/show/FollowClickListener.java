package app.ott.core.ui.show;

import android.view.View;

import app.tv.core.model.BroadcastItem;
import studio.daldefen.ottnavigatos.ui.views.FollowingShowView;

/** A click on the following show's title opens that show's details in the player's menu. */
public final class FollowClickListener implements View.OnClickListener {
    public final FollowingShowView view;

    public FollowClickListener(FollowingShowView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        BroadcastItem next = FollowingShowView.getState(view).nextBroadcast;
        if (next != null) {
            new app.tv.core.ui.browse.PlaybackMenu(FollowingShowView.getState(view)).showRecent(next.getShow());
        }
    }
}
