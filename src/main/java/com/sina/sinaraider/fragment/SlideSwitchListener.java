/*
 * Stores the Wi-Fi-only switch position through ActivityNavigator, then calls applyWifiPolicy so
 * Fresco and the engine start or stop image fetching to match. Both directions take the same two
 * steps and differ only in the stored value.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.util.ActivityNavigator;

class SlideSwitchListener implements SlideSwitch.OnSwitchListener {

    private final SettingFragment settingFragment;

    SlideSwitchListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onSwitchOn() {
        ActivityNavigator.setWifiSwitchOn(settingFragment.getActivity(), true);
        settingFragment.applyWifiPolicy();
    }

    @Override
    public void onSwitchOff() {
        ActivityNavigator.setWifiSwitchOn(settingFragment.getActivity(), false);
        settingFragment.applyWifiPolicy();
    }

}
