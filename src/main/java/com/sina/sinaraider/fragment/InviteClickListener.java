/*
 * Sends an invite asking the user in one row to answer the parent fragment's question, showing the
 * loading dialog first. InviteResultCallback receives this listener so it can hide the dialog and
 * restyle this same row's button.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.request.process.InviteRequestManager;
import com.sina.sinaraider.returnmodel.SearchUserItemModel;

class InviteClickListener implements View.OnClickListener {
    final SearchUserResultFragment.UserListAdapter holder;
    final SearchUserItemModel model;
    final SearchUserResultFragment.UserViewHolder viewHolder;

    InviteClickListener(SearchUserResultFragment.UserListAdapter holder, SearchUserItemModel model, SearchUserResultFragment.UserViewHolder viewHolder) {
        this.holder = holder;
        this.model = model;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        this.holder.owner.showLoading();
        InviteRequestManager.invite(this.model.getGuid(), this.holder.owner.parentFragment.getQuestionId(), 1, new InviteResultCallback(this));
    }
}
