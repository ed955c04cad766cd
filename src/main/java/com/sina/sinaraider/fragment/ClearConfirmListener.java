/*
 * Positive-button listener for the clear-confirmation dialog. It shows the loading dialog, asks
 * the fragment to cancel every collected answer, and then closes the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final MyCollectAnswerFragment fragment;

    ClearConfirmListener(MyCollectAnswerFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.fragment.loadingDialog.show();
        this.fragment.cancelCollect(true);
        dialog.dismiss();
    }
}
