/*
 * Shows the next broadcast's times, title and how soon it starts, in a horizontal row inflated
 * from its layout. Clicks on the title are handled by a FollowClickListener that is given this
 * view; state must be assigned before getState is read.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.player.input.PlayerState;
import app.ott.core.ui.show.FollowClickListener;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatos.R;

public final class FollowingShowView extends LinearLayout {
    public final TextView afterView;
    public final TextView atView;
    public PlayerState state;
    public final TextView titleView;
    /** The HUD's names for atView (the show's times) and afterView (how soon it starts). */
    public final TextView timeView;
    public final TextView startsInView;

    public FollowingShowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setOrientation(0);
        View.inflate(context, R.layout.following_show_view, this);
        View findViewById = findViewById(R.id.following_show_at);
        this.atView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.following_show_title);
        this.titleView = (TextView) findViewById2;
        this.titleView.setOnClickListener(new FollowClickListener(this));
        View findViewById3 = findViewById(R.id.following_show_after);
        this.afterView = (TextView) findViewById3;
        // The aliases point at the same TextView objects, so text set through timeView or atView
        // lands in one and the same view.
        this.timeView = atView;
        this.startsInView = afterView;
    }

    /**
     * Throws an uninitialized-property exception instead of returning null when state is unset;
     * the throw null line is never reached.
     */
    public static final PlayerState getState(FollowingShowView followingShowView) {
        PlayerState playerState = followingShowView.state;
        if (playerState != null) {
            return playerState;
        }
        Intrinsics.throwUninitializedPropertyAccessException("state");
        throw null;
    }
}
