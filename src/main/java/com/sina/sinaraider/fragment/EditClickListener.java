/*
 * Click listener set on the comment edit box; its onClick does nothing.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * from follow class:
 * 1.CommentSendFragment
 */
class EditClickListener implements View.OnClickListener {
    final CommentSendFragment owner;

    EditClickListener(CommentSendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    }
}
