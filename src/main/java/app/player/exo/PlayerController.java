package app.player.exo;

import app.player.BasePlayer;
import app.player.input.PlayerState;

/**
 * The player screen's hold on its current engine (PlayerState.engine): BasePlayer.create hands it
 * each new player, and seeks, URL reloads and volume changes reach the engine through it.
 */
public final class PlayerController {
    public final PlayerState state;
    public BasePlayer playback;

    public PlayerController(PlayerState state) {
        this.state = state;
    }

    public BasePlayer getCurrentPlayer() {
        return playback;
    }

    /** Plays url in the current player. */
    public void loadUrl(String url) {
        BasePlayer player = playback;
        if (player != null) {
            player.loadStream(url);
        }
    }

    public void applyVolume() {
        BasePlayer player = playback;
        if (player != null) {
            player.applyVolume();
        }
    }
}
