package com.sina.sinaraider.custom.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Shakes an error hint sideways so a new error message catches the eye.
 */
public class ErrorHintAnimator {
    private static final int SHAKE_DISTANCE_DP = 6;
    private static final int SHAKE_CYCLES = 4;
    private static final long SHAKE_DURATION = 500L;

    private final View target;

    public ErrorHintAnimator(View target) {
        this.target = target;
    }

    /**
     * Makes the hint visible and shakes it once. A shake still running is restarted.
     */
    public void shake() {
        if (target == null) {
            return;
        }
        float distance = SHAKE_DISTANCE_DP * target.getResources().getDisplayMetrics().density;
        Animation animation = new TranslateAnimation(-distance, distance, 0, 0);
        animation.setInterpolator(new CycleInterpolator(SHAKE_CYCLES));
        animation.setDuration(SHAKE_DURATION);
        target.setVisibility(View.VISIBLE);
        target.clearAnimation();
        target.startAnimation(animation);
    }

    public void start() {
        shake();
    }
}
