package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The question was posted but some images failed; declining the retry closes the page as posted.
 */
class RetryCancelListener implements DialogInterface.OnClickListener {
    final AskParentFragment fragment;

    RetryCancelListener(AskParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.finishAsk(true);
    }
}
