package com.sina.sinaraider.db;

/**
 * UI listener: the app's local databases were cleared.
 */
public interface DbClearListener {

    void onCleared();
}
