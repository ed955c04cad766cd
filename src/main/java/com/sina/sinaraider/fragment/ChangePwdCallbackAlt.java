/*
 * Receives the result of the gesture-password change request that GestureChangeFragment sends in
 * mode 2004. Either way it first hides the loading dialog if it is showing. On success it shows
 * the success toast and finishes the activity; on failure it shows the server message, or a fixed
 * failure text.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.PwdRequestManager;

class ChangePwdCallbackAlt implements PwdRequestManager.RequestCallback {
    final GestureChangeFragment fragment;

    ChangePwdCallbackAlt(GestureChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TaskModel model) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()){
            fragment.progressDialog.dismissLoading();
        }
        fragment.showToast("密码修改成功！");
        //finish
        fragment.finishActivity();
    }

    @Override
    public void onFailure(TaskModel model) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()){
            fragment.progressDialog.dismissLoading();
        }
        // A null or empty server message falls back to the fixed failure text, and the activity
        // stays open after a failure.
        if (!TextUtils.isEmpty(model.getMessage())){
            fragment.showToast(model.getMessage());
        }else {
            fragment.showToast("密码修改失败！");
        }
    }
}
