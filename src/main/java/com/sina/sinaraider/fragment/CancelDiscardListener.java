/*
 * Negative button of the scan fragment's long-press dialog: it only closes the dialog, so no
 * follow request is made.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelDiscardListener implements DialogInterface.OnClickListener {
    final DiscardEditLongClickListener owner;

    CancelDiscardListener(DiscardEditLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
