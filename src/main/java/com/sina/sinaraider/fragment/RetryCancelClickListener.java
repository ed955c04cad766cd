package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The answer was posted but some images failed; declining the retry closes the page as posted.
 */
class RetryCancelClickListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    RetryCancelClickListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.finish2(true);
    }
}
