package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The share button of the gift dialog: closes the dialog and opens the share panel for the gift.
 */
class GiftShareListener implements DialogInterface.OnClickListener {
    final GiftDetailFragment fragment;

    GiftShareListener(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.onShareClicked();
    }
}
