/*
 * Handles the clear dialog's negative button by opening a second AttendConfirmDialog, whose
 * ClearRunnable reaches deleteAll through this listener's fragment field.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttendConfirmDialog;

class ClearDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final OthersQuestionsFragment fragment;

    ClearDialogClickListener(OthersQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new AttendConfirmDialog(fragment.getActivity(), new ClearRunnable(this));
        // The first dialog is dismissed whatever the second confirmation later does.
        dialog.dismiss();
    }
}
