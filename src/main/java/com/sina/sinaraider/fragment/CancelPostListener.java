/*
 * Negative button of the draft dialog: dismisses it and deletes the saved draft and temporary
 * images without restoring them.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelPostListener implements DialogInterface.OnClickListener {
    final AskParentFragment owner;

    CancelPostListener(AskParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
        this.owner.clearDraft();
    }
}
