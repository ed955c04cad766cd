package com.sina.sinaraider.usercredit;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;

/**
 * Result callback of a user action (answer, comment, cai). Subclasses call
 * {@code super.resultCallBack(t)} first; a banned account is announced here once for all of them.
 */
public abstract class ActionCallback implements ResultCallback {

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (taskModel != null && taskModel.getResult() != null
                && taskModel.getResult().equals(com.sina.sinaraider.constant.ApiConstants.RESULT_USER_BANNED)) {
            com.sina.sinaraider.sharesdk.UserManager.getInstance().manualPostUserBanned();
        }
    }
}
