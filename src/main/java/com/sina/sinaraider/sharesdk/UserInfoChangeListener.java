package com.sina.sinaraider.sharesdk;

/**
 * UI listener: the user's fans or followed-users count changed.
 */
public interface UserInfoChangeListener {

    default void onAttentionCountChanged(String uid) {
    }

    default void onFansCountChanged(String uid) {
    }
}
