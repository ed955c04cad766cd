/*
 * Handles a PwdRequestManager reply for PhoneChangeFragment. Both outcomes close the loading
 * dialog. Success shows a hint and finishes the activity; failure shows the server message, or a
 * fallback when it is empty, in the error hint and stays open.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.PwdRequestManager;

class PhoneSetupTaskCallback implements PwdRequestManager.RequestCallback {
	final PhoneChangeFragment fragment;
	PhoneSetupTaskCallback(PhoneChangeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(TaskModel requestId) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismissLoading();
		}
		fragment.showErrorHint( "");
		fragment.getActivity().finish();
	}

	@Override
	public void onFailure(TaskModel requestId) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismissLoading();
		}
		if(!TextUtils.isEmpty(requestId.getMessage())){
			fragment.showErrorHint(requestId.getMessage());
		}else{
			fragment.showErrorHint("");
		}
		
	}
}
