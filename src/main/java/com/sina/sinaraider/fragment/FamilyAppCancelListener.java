/*
 * Dismisses the family-app question dialog when its negative button is pressed; nothing else
 * changes and no app page is opened.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * "否" of the family-app question: closes the question.
 */
class FamilyAppCancelListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    FamilyAppCancelListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
