package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * Declining the draft prompt deletes the stored draft and its temporary images.
 */
class DraftCancelClickListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    DraftCancelClickListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.clearDraftAndTempImages();
    }
}
