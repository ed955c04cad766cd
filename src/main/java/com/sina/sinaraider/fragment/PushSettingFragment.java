/*
 * Push-notification settings: five flags are read from the "pushSetting" preferences and shown on
 * five SlideSwitch views. Each switch gets its own listener object built with this fragment.
 * applyPushSettings packs the flags, in a fixed order, into one on/off string through
 * PushAssistant and passes it to PushManager. The flag fields are package-visible, and
 * applyPushSettings reads their current values each time.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PrefUtils;

public final class PushSettingFragment extends BaseFragment implements View.OnClickListener, SlideSwitch.OnSwitchListener {
	private SlideSwitch newAnswerSwitch;
	private SlideSwitch commentSwitch;
	private SlideSwitch praiseSwitch;
	private SlideSwitch systemSwitch;
	private SlideSwitch noDisturbSwitch;

	boolean newAnswerPush, commentPush, praisePush, systemPush, noDisturbPush;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults when nothing is stored: system, new-answer and no-disturb on; comment and
		// praise off.
		systemPush = PrefUtils.getBoolean(getActivity(), "pushSetting", "pushSystem", true);
		newAnswerPush = PrefUtils.getBoolean(getActivity(), "pushSetting", "pushNewAnswer", true);
		commentPush = PrefUtils.getBoolean(getActivity(), "pushSetting", "pushComment", false);
		praisePush = PrefUtils.getBoolean(getActivity(), "pushSetting", "pushPraise", false);
		noDisturbPush = PrefUtils.getBoolean(getActivity(), "pushSetting", "pushNoDisturb", true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs on every call, including when the saved root view is reused.
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		View view = null;
		if (hasRootView()) {
			view = rootView;
		} else {
			rootView = inflater.inflate(R.layout.push_setting_fragment, container, false);
			// bindViews sets the switch states before any listener is attached, so those initial
			// setSwitchState calls happen with no listener present.
			bindViews(rootView);
			setSwitchListeners();
			view = rootView;
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	public void bindViews(View v) {
		newAnswerSwitch = (SlideSwitch) v.findViewById(R.id.switch_newanswer);
		newAnswerSwitch.setSwitchState(newAnswerPush);
		commentSwitch = (SlideSwitch) v.findViewById(R.id.switch_commentanswer);
		commentSwitch.setSwitchState(commentPush);
		praiseSwitch = (SlideSwitch) v.findViewById(R.id.switch_praiseanswer);
		praiseSwitch.setSwitchState(praisePush);
		systemSwitch = (SlideSwitch) v.findViewById(R.id.switch_system);
		systemSwitch.setSwitchState(systemPush);
		noDisturbSwitch = (SlideSwitch) v.findViewById(R.id.switch_notdisturb);
		noDisturbSwitch.setSwitchState(noDisturbPush);
	}

	public void setSwitchListeners() {
		newAnswerSwitch.setSwitchListener(new PushNewAnswerListener(PushSettingFragment.this));
		commentSwitch.setSwitchListener(new PushCommentListener(PushSettingFragment.this));
		praiseSwitch.setSwitchListener(new PushPraiseListener(PushSettingFragment.this));
		systemSwitch.setSwitchListener(new PushSystemListener(PushSettingFragment.this));
		noDisturbSwitch.setSwitchListener(new PushNoDisturbListener(PushSettingFragment.this));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
	}

	@Override
	public void onSwitchOn() {
	}

	@Override
	public void onSwitchOff() {
	}

	/**
	 * The argument order (system, new answer, comment, praise, no-disturb) must match
	 * parseOnOrOff's parameters: all five are booleans, so a swap would still compile.
	 */
	protected void applyPushSettings() {
		String onOff = PushAssistant.getInstance().parseOnOrOff(systemPush, newAnswerPush, commentPush, praisePush,
				noDisturbPush);
		PushManager.getInstance().manualSetPushSwitches(onOff);
	}
}
