/*
 * Deferred action given to the check-new confirmation dialog; running it makes the fragment
 * request a version update.
 */
package com.sina.sinaraider.fragment;

class VersionCheckRunnable implements Runnable {
    private final SettingFragment owner;

    VersionCheckRunnable(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkVersionUpdate();
    }
}
