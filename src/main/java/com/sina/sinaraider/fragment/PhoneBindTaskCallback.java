/*
 * Handles the reply to PhoneNumberSetFragment.submitPhone's bind request. Both outcomes close the
 * loading dialog and show a toast; success then calls finishOrNavigate, and failure leaves the
 * screen open for another try.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.PwdRequestManager;

class PhoneBindTaskCallback implements PwdRequestManager.RequestCallback {
	final PhoneNumberSetFragment fragment;
	PhoneBindTaskCallback(PhoneNumberSetFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(TaskModel requestId) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismissLoading();
		}
		fragment.showToastMessage( "");
		fragment.finishOrNavigate();
	}

	@Override
	public void onFailure(TaskModel requestId) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismissLoading();
		}
		// A non-empty server message is shown; otherwise a fixed fallback text.
		if(!TextUtils.isEmpty(requestId.getMessage())){
			fragment.showToastMessage(requestId.getMessage());
		}else{
			fragment.showToastMessage("");
		}
	}

}
