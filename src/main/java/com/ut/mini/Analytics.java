package com.ut.mini;

/**
 * Entry point of the analytics SDK. Its one tracker sends nothing.
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    private final Tracker defaultTracker = new Tracker();

    public static Analytics getInstance() {
        return instance;
    }

    public Tracker getDefaultTracker() {
        return defaultTracker;
    }
}
