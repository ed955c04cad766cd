package com.sina.sinaraider.usercredit;

import android.widget.Toast;

/**
 * Toast settings shared by the account pages.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    /** The default toast duration. */
    public static int getDefault() {
        return Toast.LENGTH_SHORT;
    }

    /**
     * A tap on a title bar that has no action of its own: nothing to show.
     */
    public static void handleClick(int viewId) {
    }
}
