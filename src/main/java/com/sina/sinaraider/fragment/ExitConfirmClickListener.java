/*
 * Positive button of the exit dialog: confirming closes the hosting activity through
 * PhoneNumberSetFragment.finishWithAnim with its slide-out animation.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	final PhoneNumberSetFragment fragment;
	ExitConfirmClickListener(PhoneNumberSetFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.finishWithAnim();
	}

}
