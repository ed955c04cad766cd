package com.ut.mini;

import android.app.Activity;

/**
 * Page view tracking by activity. Analytics is off in this app, so nothing is recorded.
 */
public class PageLifecycle {

    public static void onActivityResumed(Activity activity) {
    }

    public static void onActivityPaused(Activity activity) {
    }
}
