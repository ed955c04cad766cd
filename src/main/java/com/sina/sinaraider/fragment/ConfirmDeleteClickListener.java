/*
 * Positive-button handler for the clear-all confirmation: it asks the fragment for delete mode 2,
 * which sends the delete-all request, then closes the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final OthersRaiderCollectionFragment fragment;

    ConfirmDeleteClickListener(OthersRaiderCollectionFragment parentFragment) {
        this.fragment = parentFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        this.fragment.performDelete(2);
        dialog.dismiss();
    }
}
