package com.sina.sinaraider.fragment;

import com.sina.sinaraider.sharesdk.UserManager;

/**
 * The logged-in user as the own-list screens read it ("fragment.user" in their cache queries):
 * read afresh on every call, so a login or logout in between is seen.
 */
class CurrentUser {

    String getGuid() {
        return UserManager.getInstance().getCurrentGuid();
    }

    String getUid() {
        return getGuid();
    }
}
