/*
 * Negative button of the clear-history confirmation dialog: pressing it only dismisses the dialog
 * and leaves the search history as it was.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelClearListener implements DialogInterface.OnClickListener {
    final DeleteAllClickListener owner;

    CancelClearListener(DeleteAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
