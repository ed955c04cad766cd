/*
 * Receives the user info reply, stores the returned model in the fragment's userInfo and calls
 * refreshUi, which draws nothing if the model is null.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.OtherUserInfoModel;

class UserInfoCallback implements ResultCallback {
	
	final OtherUserFragment fragment;
	
	UserInfoCallback(OtherUserFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void resultCallBack(TaskModel taskModel) {
		taskModel.isTaskRun();
		if (taskModel != null) {
			fragment.userInfo = (OtherUserInfoModel) taskModel.getReturnModel();
			fragment.refreshUi();
		}
	}
}
