/*
 * Connects a slide switch to PushSettingFragment.systemPush. Switching on or off shows a success
 * toast when the value changes, then sets systemPush, saves it as pushSystem under pushSetting and
 * calls applyPushSettings.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PrefUtils;

class PushSystemListener implements SlideSwitch.OnSwitchListener {
	PushSystemListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchOn() {
		// Example: with systemPush false, onSwitchOn shows the toast; a second onSwitchOn finds
		// true and only rewrites and reapplies.
		if(!fragment.systemPush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.systemPush = true;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushSystem", fragment.systemPush);
		fragment.applyPushSettings();
	}

	@Override
	public void onSwitchOff() {
		if(fragment.systemPush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.systemPush = false;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushSystem", fragment.systemPush);
		fragment.applyPushSettings();
	}

	final PushSettingFragment fragment;
}
