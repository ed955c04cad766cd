/*
 * Handles the server reply to a collect-cancel request sent by the fragment's cancelCollect. On a
 * result of "200" it removes the affected answers from the fragment's collectedList. It then posts
 * a code to the fragment's handler, which does the redraw. Any other reply posts the failure code
 * instead.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.requestmodel.AnswerCollectRequestModel;

class AnswerCollectResultCallback implements ResultCallback {
    final MyCollectAnswerFragment fragment;

    AnswerCollectResultCallback(MyCollectAnswerFragment fragment) {
        this.fragment = fragment;
    }

    public void resultCallBack(TaskModel taskModel) {
        boolean isSuccess;
        // A null task counts as failure, and only a result string equal to "200" (compared
        // case-insensitively) counts as success.
        if (taskModel == null || !String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
            isSuccess = false;
        } else {
            isSuccess = true;
        }
        if (isSuccess) {
            AnswerCollectRequestModel requestModel = (AnswerCollectRequestModel) taskModel.getRequestModel();
            // Cancel-all empties the whole list. Any other action removes just the answers in
            // selectedList, then clears that list so the delete button's count resets on the next
            // redraw.
            if (requestModel.getAction() == RequestAnswerOperator.AnswerCollectAction.CANCEL_ALL_COLLECT.ordinal()) {
                this.fragment.collectedList.clear();
                this.fragment.sendMessageWhat(34214);
                return;
            }
            this.fragment.collectedList.removeAll(this.fragment.selectedList);
            this.fragment.selectedList.clear();
            this.fragment.sendMessageWhat(34213);
            return;
        }
        this.fragment.sendMessageWhat(34215);
    }
}
