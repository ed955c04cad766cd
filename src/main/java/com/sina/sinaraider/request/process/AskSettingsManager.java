/*
 * Each guide has one boolean key in a private preferences file, read through getters that take the
 * caller's default and written through setters. Every call opens the preferences again from the
 * engine's context, so that context must be set before any call. Writes use apply, which returns
 * before the disk write finishes.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.engine.base.config.EngineConfig;

/**
 * Remembers which one-time guides (attention, scan, ask) the user has seen. Kept in
 * SharedPreferences, so a guide stays dismissed across restarts.
 */
public class AskSettingsManager {
    private static final String PREF_NAME = "ask_settings";
    private static final String KEY_ATTENTION_GUIDE = "attention_guide_shown";
    private static final String KEY_SCAN_GUIDE = "scan_guide_shown";
    private static final String KEY_ASK_GUIDE = "ask_guide_shown";

    /**
     * Created when the class loads. The instance has no fields, so every value lives only in the
     * preferences.
     */
    private static final AskSettingsManager instance = new AskSettingsManager();

    public static AskSettingsManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return EngineConfig.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param defValue the answer when nothing is stored yet
     */
    public boolean isAttentionGuideShown(boolean defValue) {
        return prefs().getBoolean(KEY_ATTENTION_GUIDE, defValue);
    }

    public boolean isScanGuideShown(boolean defValue) {
        return prefs().getBoolean(KEY_SCAN_GUIDE, defValue);
    }

    /**
     * apply() updates the in-memory preferences at once, so a read right after this call sees the
     * new value before it reaches disk.
     */
    public void setScanGuideShown(boolean shown) {
        prefs().edit().putBoolean(KEY_SCAN_GUIDE, shown).apply();
    }

    public void setAttentionGuideShown(boolean shown) {
        prefs().edit().putBoolean(KEY_ATTENTION_GUIDE, shown).apply();
    }

    public boolean hasShownAskGuide(boolean defValue) {
        return prefs().getBoolean(KEY_ASK_GUIDE, defValue);
    }

    public void setAskGuideShown(boolean shown) {
        prefs().edit().putBoolean(KEY_ASK_GUIDE, shown).apply();
    }
}
