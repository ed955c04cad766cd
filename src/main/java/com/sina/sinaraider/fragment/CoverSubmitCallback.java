/*
 * Handles the reply to the cover submit request. On a "200" result it passes the new image address
 * to QaManager and returns to MainActivity; the loading dialog is dismissed in every case. It
 * reaches the fragment through its runnable's owner.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.usercredit.QaManager;

class CoverSubmitCallback implements ResultCallback {
    final CoverSubmitRunnable owner;

    CoverSubmitCallback(CoverSubmitRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        try {
            if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                QaManager.getInstance().manualNotifyBackgroundImageChanged(owner.owner.coverModel.getAbsImage());
                Intent mainIntent = new Intent();
                // CLEAR_TOP with SINGLE_TOP returns to the MainActivity already in the task,
                // closing the activities above it.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mainIntent.setClass(owner.owner.getActivity(), MainActivity.class);
                owner.owner.getActivity().startActivity(mainIntent);
            }
        } finally {
            if (owner.owner.progressDialog != null)
                owner.owner.progressDialog.dismiss();
        }
    }
}
