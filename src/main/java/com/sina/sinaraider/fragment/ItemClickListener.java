/*
 * Opens the collected answer whose row was tapped. The row's view id holds its list position and
 * is used as an index into the adapter's answers. An answer with status 1 only shows a toast, and
 * only while the activity is alive. Any other answer starts AnswerDetailActivity with its id and
 * "favorite" as the source, then redraws the list.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.returnmodel.OtherCollectAnswerModel;

class ItemClickListener implements View.OnClickListener {
    
    final OtherCollectFragment.CollectAdapter adapter;
    
    ItemClickListener(OtherCollectFragment.CollectAdapter collectadapter){
        adapter = collectadapter;
    }

    @Override
    public void onClick(View view){
        // getView sets each row's id to its current position on every bind, so a recycled row
        // still points at the item it shows now.
        int position = view.getId();
        OtherCollectAnswerModel model = adapter.answers.get(position);
        if (model != null){
            if(model.getStatus()==1){
                // The toast is skipped when the fragment has no activity or the activity is
                // finishing.
                if(adapter.fragment.getActivity() != null && !adapter.fragment.getActivity().isFinishing()){
                    MessageToast toast = new MessageToast(adapter.fragment.getActivity());
                    toast.setMessage("答案已关闭").show();
                }
            }
            else{
                Intent intent = new Intent(adapter.fragment.getActivity(), AnswerDetailActivity.class);
                intent.putExtra("answer_id", model.getAbsId());
                intent.putExtra("from","favorite");
                adapter.fragment.getActivity().startActivity(intent);
                // updateList also dismisses the wait dialog.
                adapter.fragment.updateList();
            }
        }
    }
}
