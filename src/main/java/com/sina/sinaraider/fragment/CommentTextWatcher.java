/*
 * Keeps the owner's send button in step with the edit box: after each change the button is
 * coloured as enabled and made clickable when the trimmed text is non-empty, and is disabled
 * otherwise.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.sina.sinaraider.support.R;

/**
 * from follow class:
 * 1.CommentSendFragment
 */
class CommentTextWatcher implements TextWatcher {
    final CommentSendFragment owner;

    CommentTextWatcher(CommentSendFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads owner.commentEdit rather than s. Trimming makes whitespace-only text count as
        // empty, so "  " disables the button.
        if (owner.commentEdit.getText().toString().trim().length() > 0) {
            owner.sendButton.setBackgroundColor(owner.getActivity().getResources().getColor(R.color.comment_send_btn_enable_color));
            owner.sendButton.setClickable(true);
        } else {
            owner.sendButton.setBackgroundColor(owner.getActivity().getResources().getColor(R.color.comment_send_btn_disable_color));
            owner.sendButton.setClickable(false);
        }
    }
}
