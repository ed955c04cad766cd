/*
 * Handles the cancel button of a confirm dialog by dismissing it; nothing else runs, whatever
 * button index arrives.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * Confirm dialog cancel: only closes the dialog.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final ConfirmDialogListener2 listener;

    DialogCancelListener(ConfirmDialogListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
