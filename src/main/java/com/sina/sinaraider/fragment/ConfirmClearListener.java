/*
 * Positive button of the clear-history dialog: it hands the dialog to a ClearHistoryTask and runs
 * that task on a new thread rather than the UI thread.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener {
    final DeleteAllClickListener owner;

    ConfirmClearListener(DeleteAllClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        new Thread(new ClearHistoryTask(this, dialog)).start();
    }
}
