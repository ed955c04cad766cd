/*
 * Handles the code-check reply for PhoneChangeFragment: it closes the loading dialog and stores
 * the returned seed. When the check passed, it sends a code to the old phone in the new-phone
 * step, and otherwise switches to that step.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.VerifyPhoneCodeReturnModel;

class VerifyPhoneCodeCallback implements ResultCallback {
	final PhoneChangeFragment fragment;
	VerifyPhoneCodeCallback(PhoneChangeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void resultCallBack(TaskModel taskModel) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismissLoading();
		}
		if (taskModel.getReturnModel() != null) {

			VerifyPhoneCodeReturnModel reModel = (VerifyPhoneCodeReturnModel) taskModel.getReturnModel();
			// 返回校验结果：1表示通过，0表示失败
			int checkResult = reModel.getCheckResult();
			// The seed is kept for any result; result 0 or a missing return model shows the error
			// hint, and other values do nothing more.
			fragment.seed = ((VerifyPhoneCodeReturnModel) taskModel.getReturnModel()).getSeed();
			if (checkResult == 1) {
				
				if(fragment.isNewPhoneStep){
					fragment.sendCodeToOldPhone();
				}
				else {
					// 切换输入更改手机号的UI
					fragment.switchToNewPhoneStep();
				}

			} else if (checkResult == 0) {
				// 失败
				fragment.showErrorHint("");
				return;
			}
		} else {
			fragment.showErrorHint( "");
		}

		
	}
}
