package com.sina.sinaraider.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

/**
 * UI listener: a user logged in or out.
 */
public interface UserChangeListener {

    void onUserAdded(String uid, PlatformType platform, UserItem user);

    void onUserRemoved(UserItem user);
}
