/*
 * Checks the trimmed comment when send is clicked, then either starts login or opens
 * AttendConfirmDialog. That dialog is given SendAfterCreditRunnable, which performs the actual
 * send.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.Toast;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.AttendConfirmDialog;

/**
 * from follow class:
 * 1.CommentSendFragment
 */
class SendClickListener implements View.OnClickListener {
    final CommentSendFragment owner;

    SendClickListener(CommentSendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.commentEdit != null) {
            String comment = owner.commentEdit.getText().toString().trim();
            if (comment == null || comment.length() == 0) {
                Toast.makeText(owner.getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The limit applies to the trimmed text: 200 characters passes, while 201 is rejected
            // with a toast and nothing is sent.
            if (comment.length() > 200) {
                owner.loadingDialog.dismiss();
                Toast.makeText(owner.getActivity(), "评论不能超过200个字哦~", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // When the user is not logged in, only login is started, and nothing is sent from this
        // click.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(owner.getActivity());
        } else {
            new AttendConfirmDialog(owner.getActivity(), new SendAfterCreditRunnable(this));
        }
    }
}
