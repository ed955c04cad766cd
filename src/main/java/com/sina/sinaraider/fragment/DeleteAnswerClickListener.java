package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * The share menu's delete item (shown to the answer's author): deletes the answer.
 */
class DeleteAnswerClickListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    DeleteAnswerClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.deleteAnswer();
    }
}
