/*
 * Handles the server reply to an answer-collect request on the owning AnswerDetailFragment. A
 * "200" result shows a success toast, tells QaManager which answer was collected, marks the model
 * as collected and selects the collect icon. Any other result only shows a failure toast.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

class AnswerCollectCallback implements ResultCallback {
    final AnswerDetailFragment fragment;

    AnswerCollectCallback(AnswerDetailFragment answerDetailFragment)
    {
        fragment = answerDetailFragment;
    }

    @Override
    public void resultCallBack(TaskModel paramTaskModel) {
        // The result is compared as text, ignoring case, so a null result counts as failure
        // because equalsIgnoreCase returns false for null.
        boolean bool = String.valueOf(200).equalsIgnoreCase(paramTaskModel.getResult());
        if (bool) {
            new MessageToast(fragment.getActivity()).setMessage(fragment.getActivity().getResources().getString(R.string.collect_success)).show();
            QaManager.getInstance().notifyAnswerCollect(this.fragment.answerId);
            fragment.answerModel.setHasCollect(true);
            fragment.collectIcon2.setSelected(true);
        } else {
            new MessageToast(fragment.getActivity()).setMessage(fragment.getActivity().getResources().getString(R.string.collect_fail)).show();
        }
    }
}
