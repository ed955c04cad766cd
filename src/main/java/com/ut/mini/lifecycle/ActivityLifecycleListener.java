package com.ut.mini.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * What ActivityLifecycleDispatcher passes on: the activity callbacks it forwards, and the app
 * going to the foreground or background.
 */
public interface ActivityLifecycleListener {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onBecameForeground();

    void onBecameBackground();
}
