/*
 * A leanback vertical grid that is held to vertical movement: drags lose their horizontal drift,
 * horizontal scrolling is reported as impossible, and flings lose their horizontal velocity.
 * ACTION_DOWN records the reference point that each later ACTION_MOVE is measured against.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.leanback.widget.VerticalGridView;

public final class VerticalGridOttView extends VerticalGridView {
    public float downX;
    public float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int motionEventAction = motionEvent.getAction();
        if (motionEventAction == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        } else if (motionEventAction == MotionEvent.ACTION_MOVE) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // A move with less than one pixel of vertical travel is consumed and never reaches the
            // grid, e.g. downY 100 and y 100.5.
            if (Math.abs(y - downY) < 1) return true;
            if (Math.abs(x - downX) > 0) {
                // Cancel out the horizontal movement
                motionEvent.offsetLocation(downX - x, 0);
                // The shifted move is dispatched, but it is reported as handled whatever super
                // returns.
                super.dispatchTouchEvent(motionEvent);
                return true;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    public VerticalGridOttView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    // Drops the horizontal component
    @Override
    public boolean fling(int direct2, int count) {
        return super.fling(0, count);
    }
}
