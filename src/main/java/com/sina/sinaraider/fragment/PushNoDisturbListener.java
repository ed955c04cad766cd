/*
 * Binds a slide switch to PushSettingFragment.noDisturbPush. Both callbacks follow one order:
 * toast only on a real change, set the flag, persist it as pushNoDisturb under pushSetting, then
 * call applyPushSettings.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PrefUtils;

class PushNoDisturbListener implements SlideSwitch.OnSwitchListener {
	PushNoDisturbListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchOn() {
		if(!fragment.noDisturbPush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.noDisturbPush = true;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushNoDisturb", fragment.noDisturbPush);
		fragment.applyPushSettings();
	}

	@Override
	public void onSwitchOff() {
		// Turning off a switch that is already off skips the toast, but the value is still
		// rewritten and the settings reapplied.
		if(fragment.noDisturbPush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.noDisturbPush = false;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushNoDisturb", fragment.noDisturbPush);
		fragment.applyPushSettings();
	}

	final PushSettingFragment fragment;
}
