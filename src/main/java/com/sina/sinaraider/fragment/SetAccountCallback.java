/*
 * Handles the server reply to the pay-account request from ResetAccountFragment.submit. A result
 * of "200" with a return model asks AccountInfoManager for a pay-account refresh, shows a success
 * message, sets RESULT_OK and closes the page; anything else shows a failure message and stays.
 * Both paths dismiss the loading dialog.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;

import com.sina.engine.base.request.callback.RequestCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;

class SetAccountCallback implements RequestCallback {

	final ResetAccountFragment page;

	SetAccountCallback(ResetAccountFragment context) {
		this.page = context;
	}
	
	@Override
	public void resultCallBack(TaskModel taskModel) {
		if (String.valueOf(200)
				.equalsIgnoreCase(taskModel.getResult()) 
				&& taskModel.getReturnModel() != null) {
			
			AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(
				SyncReason.PAY_ACCOUNT_INFO);

			page.showMessage("设置成功！");
			
			page.getActivity().setResult(Activity.RESULT_OK);

			page.finishActivity();
		} else {
			page.showMessage("设置失败！");
		}
		
		if (page.loadingDialog != null) {
			page.loadingDialog.dismissLoading();
		}
	}
}
