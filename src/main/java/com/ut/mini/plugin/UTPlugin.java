package com.ut.mini.plugin;

/**
 * A plugin PluginManager passes events to: the event types it takes, and what it does with one.
 */
public abstract class UTPlugin {
    private PluginConfig config;

    public abstract int[] getEventTypes();

    public abstract void onEvent(int eventType, Object payload);

    public void setConfig(PluginConfig config) {
        this.config = config;
    }

    /**
     * Called once, after the plugin is registered and configured.
     */
    public void onRegistered() {
    }
}
