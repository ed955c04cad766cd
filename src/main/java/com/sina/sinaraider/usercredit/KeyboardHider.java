/*
 * Hides the soft keyboard by asking InputMethodManager to hide input for the window of the
 * activity's focused view.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an activity, when run or when the view it listens on is touched.
 */
public class KeyboardHider implements Runnable, View.OnTouchListener {

    private final Activity activity;

    public KeyboardHider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without an activity there is no focus or system service to ask, so this does nothing.
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, and nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            run();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
