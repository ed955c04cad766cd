package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.support.R;

/**
 * Result of cancelling the collection of the shown answer. Success is a result of "200": the
 * answer is marked not collected and the collect icon is cleared.
 */
class CancelCollectCallback implements ResultCallback {
    final AnswerDetailFragment fragment;

    CancelCollectCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
            new MessageToast(fragment.getActivity()).setMessage(fragment.getActivity().getResources().getString(R.string.fragment_new_uncollect_success)).show();
            fragment.answerModel.setHasCollect(false);
            fragment.collectIcon2.setSelected(false);
        } else {
            new MessageToast(fragment.getActivity()).setMessage(fragment.getActivity().getResources().getString(R.string.collect_fail)).show();
        }
    }
}
