/*
 * Negative-button listener for the clear-confirmation dialog: it only dismisses the dialog, so the
 * collected list and loading dialog stay as they were.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final MyCollectAnswerFragment fragment;

    CancelDialogListener2(MyCollectAnswerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
