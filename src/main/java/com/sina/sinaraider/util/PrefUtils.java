/*
 * Static helpers that read or write one value at a time in a SharedPreferences file chosen by
 * name, looking the file up again through the context in private mode on each call. Readers return
 * the given default when the key is absent. Writers commit with apply, so the new value can be
 * read at once while the disk write finishes in the background.
 */
package com.sina.sinaraider.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in named shared preference files.
 */
public final class PrefUtils {

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the named file; like the writers, it commits with apply.
     */
    public static void clear(Context context, String name) {
        prefs(context, name).edit().clear().apply();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        return prefs(context, name).getBoolean(key, def);
    }

    public static int getInt(Context context, String name, String key, int def) {
        return prefs(context, name).getInt(key, def);
    }

    public static long getLong(Context context, String name, String key, long def) {
        return prefs(context, name).getLong(key, def);
    }

    public static String getString(Context context, String name, String key, String def) {
        return prefs(context, name).getString(key, def);
    }

    public static void putInt(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String name, String key, long value) {
        prefs(context, name).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).apply();
    }

    /**
     * Stores a boolean, which getBoolean reads back.
     */
    public static void putValue(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }
}
