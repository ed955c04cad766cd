package com.sina.sinaraider.custom.view.toast;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sina.sinaraider.custom.view.MessageToast;

/**
 * Helpers for a screen that is about to leave with its own transition, and for its toasts.
 */
public final class ActivityAnimUtils {

    private ActivityAnimUtils() {
    }

    /**
     * Builds the app's toast with the given text and duration (Toast.LENGTH_SHORT or LENGTH_LONG);
     * show() displays it.
     */
    public static MessageToast showToast(Context context, String message, int duration) {
        return new MessageToast(context).setMessage(message).setDuration(duration);
    }

    /**
     * Call right before finish(): closes the soft keyboard and stops any animation still running
     * on the window, so the exit transition the caller sets next plays cleanly.
     */
    public static void onFinish(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : decor.getWindowToken(), 0);
        }
        decor.clearAnimation();
    }

    public static void clearAnimation(Activity activity) {
        onFinish(activity);
    }
}
