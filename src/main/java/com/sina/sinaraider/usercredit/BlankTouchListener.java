package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the blank area of an editor hides the soft keyboard.
 */
public class BlankTouchListener implements View.OnTouchListener {

    private final Activity activity;

    public BlankTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            new KeyboardHider(activity).run();
        }
        return false;
    }
}
