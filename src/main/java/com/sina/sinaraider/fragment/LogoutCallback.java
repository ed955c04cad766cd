/*
 * Logout callback that closes the settings screen after the user logs out, but only while its
 * activity still exists and is not already finishing.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.UserStateCallback;

class LogoutCallback extends UserStateCallback {
    private final SettingFragment owner;

    LogoutCallback(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLogout(PlatformType stype) {
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            owner.finishActivity();
        }
    }
}
