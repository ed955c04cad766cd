package com.sina.sinaraider.constant;

/**
 * Build switches of the app.
 */
public class AppConfig {

    /** Debug diagnostics (extra logs and dialogs); off in a release build. */
    public static final boolean DEBUG = false;
}
