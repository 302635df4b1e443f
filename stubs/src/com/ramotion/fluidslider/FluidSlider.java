/*
 * Touches become a fraction of the padded width that setPosition clamps, stores and reports, and
 * onDraw draws the knob at that fraction.
 */
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the fluid-slider library (no registry here serves it), with the members the player
 * HUD calls: a horizontal slider whose position runs from 0 to 1, dragged by touch, drawn as a
 * grey track, a blue filled part and a white knob, with the optional start and end texts under its
 * ends. Listeners hear every position change and the start and end of a drag.
 */
public class FluidSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position = 0.5F;
    private CharSequence startText;
    private CharSequence endText;
    private Function1<? super Float, Unit> positionListener;
    private Function0<Unit> beginTrackingListener;
    private Function0<Unit> endTrackingListener;

    public FluidSlider(Context context) {
        this(context, null);
    }

    public FluidSlider(Context context, AttributeSet attrs) {
        // Unlike the library, XML attributes such as colours and texts are not read; only a fixed
        // text size is set.
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public float getPosition() {
        return position;
    }

    /** Moves the knob; the value is kept within 0..1 and the position listener hears it. */
    public void setPosition(float value) {
        float clamped = Math.max(0F, Math.min(1F, value));
        if (Float.isNaN(clamped)) {
            clamped = 0F;
        }
        position = clamped;
        invalidate();
        if (positionListener != null) {
            positionListener.invoke(clamped);
        }
    }

    public CharSequence getStartText() {
        return startText;
    }

    public void setStartText(CharSequence text) {
        startText = text;
        invalidate();
    }

    public CharSequence getEndText() {
        return endText;
    }

    public void setEndText(CharSequence text) {
        endText = text;
        invalidate();
    }

    public void setPositionListener(Function1<? super Float, Unit> listener) {
        positionListener = listener;
    }

    public void setBeginTrackingListener(Function0<Unit> listener) {
        beginTrackingListener = listener;
    }

    public void setEndTrackingListener(Function0<Unit> listener) {
        endTrackingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!isEnabled() || width <= 0) {
            return false;
        }
        float value = (event.getX() - getPaddingLeft()) / width;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (beginTrackingListener != null) {
                    beginTrackingListener.invoke();
                }
                setPosition(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                setPosition(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPosition(value);
                if (endTrackingListener != null) {
                    endTrackingListener.invoke();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat bar and a knob are drawn, without the library's rising bubble, its value
        // text or its fluid effect.
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float textSize = paint.getTextSize();
        float middle = (getHeight() - textSize) / 2F;
        float knob = Math.max(4F, textSize / 2F);
        float x = left + (right - left) * position;
        paint.setColor(Color.GRAY);
        canvas.drawRect(left, middle - knob / 3F, right, middle + knob / 3F, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawRect(left, middle - knob / 3F, x, middle + knob / 3F, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, middle, knob, paint);
        if (startText != null) {
            canvas.drawText(startText.toString(), left, getHeight() - 2F, paint);
        }
        if (endText != null) {
            String text = endText.toString();
            canvas.drawText(text, right - paint.measureText(text), getHeight() - 2F, paint);
        }
    }
}
