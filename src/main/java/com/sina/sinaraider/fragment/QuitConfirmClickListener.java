package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * Quit dialog confirm: drops the draft and its temporary images, then closes without posting.
 */
class QuitConfirmClickListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    QuitConfirmClickListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.clearDraftAndTempImages();
        fragment.finish2(false);
    }
}
