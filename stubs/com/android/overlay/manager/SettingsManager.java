// Stand-in for the outside app framework "overlay" (not served by any registry): its settings.
package com.android.overlay.manager;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.overlay.RunningEnvironment;

public class SettingsManager {

    /**
     * The "debug_log" entry of the default shared preferences; false when unset or before the
     * application exists.
     */
    public static boolean debugLog() {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("debug_log", false);
    }
}
