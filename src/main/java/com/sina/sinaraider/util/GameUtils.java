package com.sina.sinaraider.util;

import android.content.Context;

import com.sina.sinaraider.usercredit.ConfigurationManager;

/**
 * The game a single-game build is restricted to.
 */
public final class GameUtils {

    private GameUtils() {
    }

    public static String getRestrictedGameId(Context context) {
        return ConfigurationManager.getInstance().getSingleGameId();
    }
}
