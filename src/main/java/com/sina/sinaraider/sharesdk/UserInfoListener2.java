package com.sina.sinaraider.sharesdk;

/**
 * UI listener: the user's counters (new messages, fans, followed users) changed.
 * onUserStatisticsChanged reaches onMsgCountChanged unless overridden.
 */
public interface UserInfoListener2 {

    default void onUserStatisticsChanged(String uid) {
        onMsgCountChanged(uid);
    }

    default void onMsgCountChanged(String uid) {
    }

    default void onUserFansCountChanged(String uid) {
    }

    default void onUserAttentionCountChanged(String uid) {
    }
}
