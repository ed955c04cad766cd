/*
 * Dismiss handler for the cancel button of the reward-password prompt; it only closes the dialog
 * and starts nothing.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final RewardFragment fragment;

	CancelClickListener(RewardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
