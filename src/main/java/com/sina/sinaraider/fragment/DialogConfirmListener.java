/*
 * Dialog positive-button handler that tells the owning fragment the action was confirmed, then
 * closes the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ConfirmDialogListener2 listener;

    DialogConfirmListener(ConfirmDialogListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment is notified before dismiss, so its callback runs while the dialog is still
        // showing.
        listener.fragment.onConfirmed();
        dialog.dismiss();
    }
}
