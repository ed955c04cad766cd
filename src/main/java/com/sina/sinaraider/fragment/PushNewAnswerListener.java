/*
 * Mirrors a slide switch into PushSettingFragment.newAnswerPush. Either callback toasts success
 * only if the flag differs from the new state, updates the flag, saves it as pushNewAnswer in the
 * pushSetting preferences and calls applyPushSettings afterwards.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PrefUtils;

class PushNewAnswerListener implements SlideSwitch.OnSwitchListener {
	PushNewAnswerListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSwitchOn() {
		if(!fragment.newAnswerPush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.newAnswerPush = true;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushNewAnswer", fragment.newAnswerPush);
		fragment.applyPushSettings();
	}

	@Override
	public void onSwitchOff() {
		if(fragment.newAnswerPush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		// The flag is assigned before the preference write, so field and stored value already
		// agree when applyPushSettings is called.
		fragment.newAnswerPush = false;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushNewAnswer", fragment.newAnswerPush);
		fragment.applyPushSettings();
	}

	final PushSettingFragment fragment;
}
