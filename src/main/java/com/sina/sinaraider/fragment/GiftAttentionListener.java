package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The mark button of the gift dialog: the loading dialog shows while the mark or unmark is sent;
 * the fragment's GiftMarkListener callbacks dismiss it.
 */
class GiftAttentionListener implements DialogInterface.OnClickListener {
    final GiftDetailFragment fragment;

    GiftAttentionListener(GiftDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.show();
        }
    }
}
