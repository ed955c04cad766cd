package com.sina.sinaraider.sharesdk;

/**
 * UI listener: the user's rewards (new reward count, donations) changed.
 */
public interface UserRewardListener {

    default void onUserRewardCountInfoChanged(String uid) {
    }

    default void onUserDonateChanged(String uid) {
    }
}
