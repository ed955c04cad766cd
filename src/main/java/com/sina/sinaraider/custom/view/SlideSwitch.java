/*
 * Draws a two-state switch and flips it on tap: performClick toggles the state through setState,
 * then calls the listener's on or off method for the new state, while setState and setSwitchState
 * only redraw and call no listener. onMeasure asks for 48 by 28 dp unless the parent's spec
 * decides otherwise, and onDraw paints the track and knob inside the padding.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sina.sinaraider.support.R;

/**
 * An on/off switch: a rounded track with a round knob at the left (off) or right (on). A tap flips
 * it and tells the listener; setting the state from code tells nobody.
 */
public class SlideSwitch extends View {

    /**
     * Told when the user flips the switch.
     */
    public interface OnSwitchListener {
        void onSwitchOn();

        void onSwitchOff();
    }

    private boolean on = false;
    private OnSwitchListener onSwitchListener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this a tap would not reach performClick, so the switch would never flip.
        setClickable(true);
        trackPaint.setStyle(Paint.Style.FILL);
        knobPaint.setStyle(Paint.Style.FILL);
        knobPaint.setColor(getResources().getColor(R.color.custom_switch_knob));
    }

    public void setState(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setSwitchState(boolean on) {
        setState(on);
    }

    public boolean getState() {
        return on;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.onSwitchListener = listener;
    }

    public void setSwitchListener(OnSwitchListener listener) {
        setOnSwitchListener(listener);
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so a listener that calls getState sees the new
        // value; super.performClick then runs any plain click listener.
        setState(!on);
        if (onSwitchListener != null) {
            if (on) {
                onSwitchListener.onSwitchOn();
            } else {
                onSwitchListener.onSwitchOff();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default only when the spec allows it; at density 2 the wish is
        // 96 by 56 px, while an exact spec overrides it.
        int width = resolveSize((int) (48 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding that leaves no room means nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        trackPaint.setColor(getResources().getColor(on ? R.color.custom_switch_on : R.color.custom_switch_off));
        canvas.drawRoundRect(track, radius, radius, trackPaint);
        float knobRadius = radius * 0.8f;
        // The knob's centre sits one track radius in from the chosen end, and its radius is 0.8 of
        // that; a 56 px high track gives radius 28 and a knob of 22.4 px, leaving a 5.6 px rim.
        float cx = on ? track.right - radius : track.left + radius;
        canvas.drawCircle(cx, track.centerY(), knobRadius, knobPaint);
    }
}
