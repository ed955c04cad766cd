/*
 * Each switch maps to a key in one private preferences file and is read through isOn, which
 * answers true when the key is absent. Nothing here writes these keys, so a switch turns off only
 * when other code stores false under its key.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switches for optional entries (game download, update check, rating, gifts, the family app,
 * the gift icon on the game page). Read from SharedPreferences; every switch is on unless turned
 * off there.
 */
public class AttendConfig {
    private static final String PREF_NAME = "attend_config";
    private static final String KEY_DOWNLOAD = "download_enabled";
    private static final String KEY_CHECK_NEW = "check_new_enabled";
    private static final String KEY_RATE = "rate_enabled";
    private static final String KEY_GIFT = "gift_enabled";
    private static final String KEY_FAMILY = "family_enabled";
    /**
     * Read by isEnabled, the only switch whose getter name names no feature.
     */
    private static final String KEY_ATTEND = "attend_enabled";

    private static final AttendConfig instance = new AttendConfig();

    public static AttendConfig getInstance() {
        return instance;
    }

    /**
     * Opens the file through the caller's context on every call, so any context of the app reads
     * the same stored values.
     */
    private boolean isOn(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, true);
    }

    public boolean isDownloadEnabled(Context context) {
        return isOn(context, KEY_DOWNLOAD);
    }

    public boolean isCheckNewEnabled(Context context) {
        return isOn(context, KEY_CHECK_NEW);
    }

    public boolean isRateEnabled(Context context) {
        return isOn(context, KEY_RATE);
    }

    public boolean isGiftEnabled(Context context) {
        return isOn(context, KEY_GIFT);
    }

    public boolean isFamilyEnabled(Context context) {
        return isOn(context, KEY_FAMILY);
    }

    public boolean isEnabled(Context context) {
        return isOn(context, KEY_ATTEND);
    }
}
