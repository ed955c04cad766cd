/*
 * Runs after the withdraw confirmation: starts the gesture-state check with target 2000, then logs
 * the withdraw click event without waiting for the asynchronous check.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;

class ShowVerifyRunnable implements Runnable {
	final RewardFragment fragment;

	ShowVerifyRunnable(RewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.verifyGestureState(2000);
		StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(), StatConstants.WITHDRAW_CASH_CLICK, "", null);
	}
}
