package com.sina.sinaraider.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.android.overlay.RunningEnvironment;

import java.util.List;

/**
 * Which of the app's activities is in front.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** True when the activity {@code className} is the top activity of the app's task. */
    public static boolean isActivityOnTop(String className) {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top != null && top.getClassName().equals(className);
    }

    public static boolean isRunningActivity(String className) {
        return isActivityOnTop(className);
    }
}
