/*
 * Positive button of the scan fragment's long-press dialog: it calls the fragment's
 * followUnattended first and only then closes the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ConfirmDiscardListener implements DialogInterface.OnClickListener {
    final DiscardEditLongClickListener owner;

    ConfirmDiscardListener(DiscardEditLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.followUnattended();
        dialog.dismiss();
    }
}
