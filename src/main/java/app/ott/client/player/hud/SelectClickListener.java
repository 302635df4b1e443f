package app.ott.client.player.hud;

import android.view.View;

import app.settings.PlayerAction;
import studio.daldefen.ottnavigatos.ui.views.PlayerHud;

/** The HUD's "select another" button: the player's Another action (the channel list). */
public final class SelectClickListener implements View.OnClickListener {
    public final PlayerHud hud;

    public SelectClickListener(PlayerHud hud) {
        this.hud = hud;
    }

    @Override
    public void onClick(View view) {
        PlayerHud.getState(hud).performAction(PlayerAction.Another);
    }
}
