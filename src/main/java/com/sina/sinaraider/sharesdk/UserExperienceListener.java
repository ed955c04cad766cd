package com.sina.sinaraider.sharesdk;

/**
 * UI listener: the user's level or experience changed. onUserExperienceChanged reaches
 * onExperienceChanged unless overridden.
 */
public interface UserExperienceListener {

    default void onUserExperienceChanged(String uid) {
        onExperienceChanged(uid);
    }

    default void onExperienceChanged(String uid) {
    }
}
