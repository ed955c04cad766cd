// Stand-in for the outside app framework "overlay" (not served by any registry): the crash
// handler the screens install.
package com.android.overlay;

import android.app.Activity;

import com.android.overlay.utils.LogUtils;

/**
 * Logs an uncaught exception and passes it on to the handler that was the default before any of
 * these was installed. Every screen installs a new instance, so that handler is kept once, in a
 * static field, and an instance never passes a crash to another instance.
 */
public class ApplicationUncaughtHandler implements Thread.UncaughtExceptionHandler {
    private static final Thread.UncaughtExceptionHandler systemHandler =
            Thread.getDefaultUncaughtExceptionHandler();

    private final String screen;

    public ApplicationUncaughtHandler(Activity activity) {
        screen = activity == null ? null : activity.getClass().getName();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtils.e("CRASH", "Uncaught in " + thread.getName() + " (screen " + screen + "): " + throwable);
        if (systemHandler != null) {
            systemHandler.uncaughtException(thread, throwable);
        } else {
            throwable.printStackTrace();
        }
    }
}
