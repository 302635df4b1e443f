package app.ott.client.player.hud;

import app.text.index.TimeFormat;
import app.tv.core.model.BroadcastItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import studio.daldefen.ottnavigatos.ui.views.PlayerHud;

/**
 * The HUD seek slider's position listener: while the user drags, the slider's start text shows the
 * time within the show that the position stands for.
 */
public final class SeekPositionListener implements Function1<Float, Unit> {
    public final PlayerHud hud;

    public SeekPositionListener(PlayerHud hud) {
        this.hud = hud;
    }

    @Override
    public Unit invoke(Float position) {
        if (hud.seeking && hud.state != null) {
            BroadcastItem broadcast = hud.state.broadcast;
            hud.seekBar.setStartText(TimeFormat.formatDuration((long) (position * (broadcast != null ? broadcast.getDuration() : 0L))));
        }
        return Unit.INSTANCE;
    }
}
