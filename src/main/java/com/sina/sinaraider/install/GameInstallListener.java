package com.sina.sinaraider.install;

/**
 * UI listener: an app was installed or removed, so a game's installed state may have changed.
 * The screens implement the name they use; the first reaches the second by default.
 */
public interface GameInstallListener {

    default void onInstallStateChanged() {
        onGameInstallChanged();
    }

    default void onGameInstallChanged() {
    }
}
