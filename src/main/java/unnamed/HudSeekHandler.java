/*
 * Start and end handlers for dragging the seek bar on a PlayerHud, meant to run as a pair. Kind 0
 * sets the hud's seeking flag and marks the player activity active. Kind 1 clears the flag and
 * turns the bar's fractional position into a time within the current broadcast. It then seeks the
 * activity there and calls markActiveDefault with false.
 */
package unnamed;

import app.tv.core.model.BroadcastItem;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.ui.views.PlayerHud;

public final class HudSeekHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object hud;

    public HudSeekHandler(int i, Object obj) {
        super(0);
        this.kind = i;
        this.hud = obj;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        BroadcastItem broadcastItem;
        PlayerHud playerHud;
        switch (i) {
            case 0:
                playerHud = (PlayerHud) this.hud;
                playerHud.seeking = true;
                PlayerActivity activity = playerHud.activity;
                if (activity == null) {
                    // The activity is a late-initialised property, so running this before it is
                    // set throws instead of continuing.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                int requestCode = PlayerActivity.REQUEST_CODE;
                activity.markActive(true);
                return unit;
            case 1:
                playerHud = (PlayerHud) this.hud;
                playerHud.seeking = false;
                float position = playerHud.seekBar.getPosition();
                broadcastItem = PlayerHud.getState((PlayerHud) this.hud).broadcast;
                // The position is scaled by the broadcast duration: 0.25 of a duration of
                // 3,600,000 gives 900,000. With no broadcast the duration counts as 0, so the seek
                // goes to 0.
                long time = (long) (position * (broadcastItem != null ? broadcastItem.getDuration() : 0L));
                PlayerHud.getActivity((PlayerHud) this.hud).seekTo(time);
                PlayerActivity.markActiveDefault(PlayerHud.getActivity((PlayerHud) this.hud), false, 1);
                return unit;
            default:
                throw null;
        }
    }
}
