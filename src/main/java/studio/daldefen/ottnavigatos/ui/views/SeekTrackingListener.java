package studio.daldefen.ottnavigatos.ui.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.HudSeekHandler;

/** The HUD's name for its seek-drag listeners: runs HudSeekHandler of the same kind (0 begin, 1 end). */
public final class SeekTrackingListener implements Function0<Unit> {
    public final HudSeekHandler handler;

    public SeekTrackingListener(int kind, PlayerHud hud) {
        this.handler = new HudSeekHandler(kind, hud);
    }

    @Override
    public Unit invoke() {
        return handler.invoke();
    }
}
