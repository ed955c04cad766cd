package com.sina.sinaraider.sharesdk;

/**
 * UI listener: the user's cash changed.
 */
public interface UserCashListener {

    default void onCashChanged(String uid) {
    }
}
