/*
 * Handles the reply to PhoneNumberSetFragment.requestPhoneCode: it closes the loading dialog and,
 * for the current number, stores the seed later sent with the bind request and starts the
 * countdown button.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.sharesdk.CodeNumber;
import com.sina.sinaraider.sharesdk.CodeNumberListener;

class PhoneCodeRequestCallback implements CodeNumberListener {
	final PhoneNumberSetFragment fragment;
	PhoneCodeRequestCallback(PhoneNumberSetFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onCodeReceived(String phonenumber, CodeNumber result) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismissLoading();
		}
		int validTime = 0;
		// A reply for another number leaves validTime 0, so seed and countdown are untouched; a
		// failure only closes the dialog.
		if (fragment.phoneNumber != null && fragment.phoneNumber.equalsIgnoreCase(phonenumber)) {
			validTime = result.getValidtime();
			fragment.seed = result.getSeed();
		}
		// 如果有效时间大于0
		if (validTime > 0) {
			// 倒计时：
			fragment.countDownButton.startCountDown(validTime);
		}
	}

	@Override
	public void onCodeFailed(String phonenumber, String errMessage) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismissLoading();
		}
	}
}
