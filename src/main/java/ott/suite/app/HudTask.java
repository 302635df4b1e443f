package ott.suite.app;

import app.player.input.PlayerState;
import studio.daldefen.ottnavigatos.PlayerActivity;

/** Work for the player's HUD posted through PlayerLaunchRunnable: a HUD refresh, or a payload for a target. */
public final class HudTask {
    /** What receives the payload (PlayerLaunchRunnable kind 0). */
    public interface Target {
        void apply(Object payload);
    }

    public final PlayerActivity owner;
    public final PlayerState state;
    public final Target target;
    public final Object payload;

    public HudTask(PlayerActivity owner, PlayerState state, Target target, Object payload) {
        this.owner = owner;
        this.state = state;
        this.target = target;
        this.payload = payload;
    }
}
