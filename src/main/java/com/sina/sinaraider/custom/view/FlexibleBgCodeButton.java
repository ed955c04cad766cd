package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sina.sinaraider.support.R;

/**
 * A CodeButton whose background changes with its state: the layout's background while it can be
 * tapped, a plain grey field behind the seconds while it counts down.
 */
public class FlexibleBgCodeButton extends CodeButton {
    private final Drawable idleBackground;

    public FlexibleBgCodeButton(Context context) {
        this(context, null);
    }

    public FlexibleBgCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleBackground = getBackground();
    }

    public void startCountDown(int seconds) {
        startCountdown(seconds);
    }

    @Override
    protected void onCountdownStateChanged(boolean counting) {
        if (counting) {
            setBackgroundResource(R.drawable.custom_code_button_counting);
        } else {
            setBackgroundDrawable(idleBackground);
        }
    }
}
