package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The receive dialog's confirm button: closes the dialog and asks for the card again.
 */
class ReceiveDialogFetchListener implements DialogInterface.OnClickListener {
    final GiftDetailFragment fragment;

    ReceiveDialogFetchListener(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.handleStateAction();
    }
}
