package com.sina.sinaraider.util;

import android.content.Context;

/**
 * The tag of the main tab the user was on last, kept across launches.
 */
public final class FragmentTagUtils {

    private static final String PREF_NAME = "main_tab";
    private static final String KEY_TAG = "tag";

    private FragmentTagUtils() {
    }

    public static void saveTag(Context context, String tag) {
        PrefUtils.putString(context, PREF_NAME, KEY_TAG, tag);
    }

    /** The saved tag, "" when none. */
    public static String getSavedTag(Context context) {
        return PrefUtils.getString(context, PREF_NAME, KEY_TAG, "");
    }
}
