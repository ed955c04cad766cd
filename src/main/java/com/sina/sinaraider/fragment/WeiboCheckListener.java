/*
 * Flips the owner's weiboSelected flag on each checkbox click and then sets the box's checked
 * state to that flag, so the flag decides what the box shows.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * from follow class:
 * 1.CommentSendFragment
 */
class WeiboCheckListener implements View.OnClickListener {
    final CommentSendFragment owner;

    WeiboCheckListener(CommentSendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.weiboSelected = !owner.weiboSelected;
        owner.weiboCheckBox.setChecked(owner.weiboSelected);
    }
}
