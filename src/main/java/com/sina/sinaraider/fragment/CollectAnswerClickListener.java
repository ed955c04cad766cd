/*
 * Handles a tap on a collected-answer row by treating the view's id as the index into the
 * adapter's items. In edit mode the tap toggles the item's selection for deletion. Otherwise it
 * either rejects an answer with status 1 or opens that answer's detail screen. Every path except
 * the rejection ends by asking the fragment to refresh its UI.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

class CollectAnswerClickListener implements View.OnClickListener {
    final MyCollectAnswerFragment.CollectAnswerAdapter adapter;

    CollectAnswerClickListener(MyCollectAnswerFragment.CollectAnswerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = view.getId();
        MyAnswersModel dataModel = this.adapter.items.get(position);
        if (dataModel != null) {
            if (this.adapter.fragment.isEditMode()) {
                // The flag and membership in selectedList change together, so the list and the
                // flags stay in step.
                dataModel.isSelectDel = !dataModel.isSelectDel;
                if (dataModel.isSelectDel) {
                    this.adapter.fragment.selectedList.add(dataModel);
                } else {
                    this.adapter.fragment.selectedList.remove(dataModel);
                }
            } else if (dataModel.getStatus() == 1) {
                // The toast needs a live activity, so it is shown only when one is attached and
                // not finishing.
                if (!(this.adapter.fragment.getActivity() == null || this.adapter.fragment.getActivity().isFinishing())) {
                    new MessageToast(this.adapter.fragment.getActivity()).setText("答案已关闭").show();
                }
                return;
            } else {
                Intent intent;
                intent = new Intent(this.adapter.fragment.getActivity(), AnswerDetailActivity.class);
                intent.putExtra("answer_id", dataModel.getAbsId());
                intent.putExtra("from", "favorite");
                this.adapter.fragment.getActivity().startActivity(intent);
            }
            this.adapter.fragment.refreshUi();
        }
    }
}
