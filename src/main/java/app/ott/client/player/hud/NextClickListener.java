package app.ott.client.player.hud;

import android.view.View;

import app.tv.core.model.BroadcastItem;
import studio.daldefen.ottnavigatos.ui.views.PlayerHud;

/** The HUD's "next" button of an archive show: a seek past the show's end, which plays the show after it. */
public final class NextClickListener implements View.OnClickListener {
    public final PlayerHud hud;

    public NextClickListener(PlayerHud hud) {
        this.hud = hud;
    }

    @Override
    public void onClick(View view) {
        BroadcastItem broadcast = PlayerHud.getState(hud).broadcast;
        PlayerHud.getActivity(hud).seekTo((broadcast != null ? broadcast.getDuration() : 0L) + 1L);
    }
}
