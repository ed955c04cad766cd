package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * The "get code" button of a phone-number form. After a code has been sent it counts down the
 * seconds the code stays valid: disabled, showing the seconds left, then enabled again with its
 * default text.
 */
public class CodeButton extends TextView {
    private static final long SECOND = 1000L;

    private CharSequence defaultText;
    private int secondsLeft = 0;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                showSecondsLeft();
                postDelayed(this, SECOND);
            } else {
                reset();
            }
        }
    };

    public CodeButton(Context context) {
        this(context, null);
    }

    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultText = getText();
    }

    /**
     * Text shown while no countdown runs; an empty text keeps the current one (the layout's).
     */
    public void setDefaultText(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        this.defaultText = text;
        if (secondsLeft <= 0) {
            setText(defaultText);
        }
    }

    /**
     * Disables the button for the given number of seconds, showing how many are left.
     */
    public void startCountdown(int seconds) {
        removeCallbacks(tick);
        secondsLeft = seconds;
        if (secondsLeft <= 0) {
            reset();
            return;
        }
        setEnabled(false);
        onCountdownStateChanged(true);
        showSecondsLeft();
        postDelayed(tick, SECOND);
    }

    /**
     * Stops a running countdown and enables the button with its default text.
     */
    public void reset() {
        removeCallbacks(tick);
        secondsLeft = 0;
        setText(defaultText);
        setEnabled(true);
        onCountdownStateChanged(false);
    }

    private void showSecondsLeft() {
        setText(getResources().getString(R.string.custom_code_button_countdown, secondsLeft));
    }

    /**
     * Called when a countdown starts or ends.
     */
    protected void onCountdownStateChanged(boolean counting) {
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
