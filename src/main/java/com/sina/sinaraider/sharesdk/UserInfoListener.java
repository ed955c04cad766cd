package com.sina.sinaraider.sharesdk;

/**
 * UI listener: the profile (nickname, avatar, cover, pay account) of a user changed.
 */
public interface UserInfoListener {

    void onUserInfoChanged(String uid);
}
