/*
 * Button handler for the clear dialog's positive button: it only dismisses the dialog, so nothing
 * is cleared.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelClickListener2 implements android.content.DialogInterface.OnClickListener {
    final OthersQuestionsFragment fragment;

    CancelClickListener2(OthersQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
