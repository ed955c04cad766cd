/*
 * Shows the user a tip once a request to follow a game finishes. It holds an AttendGameTask and
 * reaches through it to the task's fragment, then sets the tip dialog's text to the success or
 * failure string and shows it. Both outcomes first check that the fragment still has an activity
 * that is not finishing and that the dialog exists, so a result that arrives after the screen is
 * gone does nothing.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.ResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import java.util.List;

/** 
 * 根据请求结果给出成功或失败的提示
 */  
class AttendGameCallback implements ResultCallback {
    final AttendGameTask task;

    AttendGameCallback(AttendGameTask task) {
        this.task = task;
    }

    /**
     * The game list passed in is not read; only the success tip is shown.
     */
    @Override
    public void onAttendSuccess(List<RaidersHomeGameModel> list) {
        if (this.task.fragment.getActivity() != null && !this.task.fragment.getActivity().isFinishing() && this.task.fragment.tipDialog != null) {
            this.task.fragment.tipDialog.setTip(R.string.mashup_attend_game_success);
            this.task.fragment.tipDialog.show();
        }
    }

    @Override
    public void onAttendFail() {
        if (this.task.fragment.getActivity() != null && !this.task.fragment.getActivity().isFinishing() && this.task.fragment.tipDialog != null) {
            this.task.fragment.tipDialog.setTip(R.string.mashup_attend_game_fail);
            this.task.fragment.tipDialog.show();
        }
    }
}
