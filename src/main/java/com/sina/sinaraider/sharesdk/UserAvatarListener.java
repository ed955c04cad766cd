package com.sina.sinaraider.sharesdk;

/**
 * UI listener key for screens that show the user's avatar; avatar changes arrive through
 * UserInfoListener.onUserInfoChanged.
 */
public interface UserAvatarListener {
}
