/*
 * Keeps PushSettingFragment.commentPush in step with a slide switch. Each callback shows a success
 * toast only when the switch changes the flag, then sets the flag, writes it under pushComment in
 * the pushSetting preferences and calls applyPushSettings.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PrefUtils;

class PushCommentListener implements SlideSwitch.OnSwitchListener {
	PushCommentListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSwitchOn() {
		// The check runs before the assignment, so switching on while commentPush is already true
		// shows no toast, yet the write and applyPushSettings still run.
		if(!fragment.commentPush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.commentPush = true;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushComment", fragment.commentPush);
		fragment.applyPushSettings();
	}

	@Override
	public void onSwitchOff() {
		if(fragment.commentPush){
			(new MessageToast(fragment.getActivity())).setMessage(fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.commentPush = false;
		PrefUtils.putValue(fragment.getActivity(), "pushSetting", "pushComment", fragment.commentPush);
		fragment.applyPushSettings();
	}

	final PushSettingFragment fragment;
}
