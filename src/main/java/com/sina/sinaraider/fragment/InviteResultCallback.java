/*
 * Handles the reply to an invite request. It always hides the loading dialog, sends a logged-out
 * user to login, and otherwise, while the fragment's activity is live, marks the row invited on a
 * "200" result and shows any server message as a toast.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

class InviteResultCallback implements ResultCallback {
    final InviteClickListener listener;

    InviteResultCallback(InviteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        this.listener.holder.owner.hideLoading();
        // The login check runs only after the request has returned, so a logged-out user is sent
        // to login after the invite was already attempted.
        if(!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(this.listener.holder.owner.getActivity());
        } else if(!this.listener.holder.owner.isDetached() && this.listener.holder.owner.getActivity() != null && !this.listener.holder.owner.getActivity().isFinishing()) {
            String message = taskModel.getMessage();

            // The result is compared as text. Setting the model flag makes getView draw this row
            // as already invited after the row is recycled, not only this button now.
            if(String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                this.listener.model.setHasInvited(true);
                this.listener.viewHolder.inviteButton.setText("已邀请");
                this.listener.viewHolder.inviteButton.setTextColor(this.listener.holder.owner.getActivity().getResources().getColor(R.color.game_detail_collect_cancel));
                this.listener.viewHolder.inviteButton.setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
                this.listener.viewHolder.inviteButton.setClickable(false);
            }

            // The message is shown whether or not the invite succeeded.
            if(!TextUtils.isEmpty(message)) {
                (new MessageToast(this.listener.holder.owner.getActivity())).setMessage(message).show();
            }
        }

    }
}
