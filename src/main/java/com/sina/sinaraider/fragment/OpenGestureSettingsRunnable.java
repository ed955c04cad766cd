/*
 * Runs after the withdraw-settings confirmation: starts the gesture-state check with target 2001,
 * then logs the settings click event without waiting for the asynchronous check.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;

class OpenGestureSettingsRunnable implements Runnable {
	final RewardFragment fragment;

	OpenGestureSettingsRunnable(RewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.verifyGestureState(2001);
		StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(), StatConstants.WITHDRAW_SETTINGS_CLICK, "", null);
	}
}
