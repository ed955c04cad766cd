package com.ut.mini.plugin;

import android.content.Context;

/**
 * What PluginManager gives each plugin when it is registered.
 */
public class PluginConfig {
    private Context context;
    private boolean debugMode;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
