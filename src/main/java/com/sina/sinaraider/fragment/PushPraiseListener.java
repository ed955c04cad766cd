/*
 * Applies a slide switch to PushSettingFragment.praisePush: each callback shows a success toast
 * only when praisePush actually flips, stores the new value as pushPraise in the pushSetting
 * preferences, then calls applyPushSettings.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PrefUtils;

class PushPraiseListener implements SlideSwitch.OnSwitchListener {
	PushPraiseListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSwitchOn() {
		if(!fragment.praisePush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		// Field, preference and applyPushSettings are updated in that order on every callback,
		// whether or not the value changed.
		fragment.praisePush = true;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushPraise", fragment.praisePush);
		fragment.applyPushSettings();
	}

	@Override
	public void onSwitchOff() {
		if(fragment.praisePush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.praisePush = false;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushPraise", fragment.praisePush);
		fragment.applyPushSettings();
	}

	final PushSettingFragment fragment;
}
