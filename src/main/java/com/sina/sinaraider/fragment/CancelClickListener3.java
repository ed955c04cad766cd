/*
 * Negative-button handler for the clear-all confirmation dialog in the collection fragment; it
 * only dismisses the dialog, so no delete request is sent.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener {
    final OthersRaiderCollectionFragment fragment;

    CancelClickListener3(OthersRaiderCollectionFragment parentFragment) {
        this.fragment = parentFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}
