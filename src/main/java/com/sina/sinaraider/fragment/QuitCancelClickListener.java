package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * Quit dialog cancel: closes the dialog; the user keeps editing.
 */
class QuitCancelClickListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    QuitCancelClickListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
