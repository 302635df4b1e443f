package app.ott.client.player.hud;

import android.view.View;

import studio.daldefen.ottnavigatos.ui.views.PlayerHud;

/** The HUD's "previous" button of an archive show: a seek before the show's start, which plays the show before it. */
public final class PrevClickListener implements View.OnClickListener {
    public final PlayerHud hud;

    public PrevClickListener(PlayerHud hud) {
        this.hud = hud;
    }

    @Override
    public void onClick(View view) {
        PlayerHud.getActivity(hud).seekTo(-1L);
    }
}
