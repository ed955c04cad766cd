package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The receive dialog's cancel button: closes the dialog and leaves the gift as it is.
 */
class ReceiveDialogCancelListener implements DialogInterface.OnClickListener {
    final GiftDetailFragment fragment;

    ReceiveDialogCancelListener(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
