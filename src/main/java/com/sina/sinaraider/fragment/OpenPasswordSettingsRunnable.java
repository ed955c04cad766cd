/*
 * Runs after the reward-password confirmation and starts the gesture-state check with target 2002,
 * which navigateAfterVerify routes on its own path.
 */
package com.sina.sinaraider.fragment;

class OpenPasswordSettingsRunnable implements Runnable{
	final RewardFragment fragment;

	OpenPasswordSettingsRunnable(RewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.verifyGestureState(2002);
	}
}
