/*
 * Negative-button handler of the clear-cache confirmation. It only closes the prompt, leaving
 * caches untouched and no loading dialog shown.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelClearClickListener implements DialogInterface.OnClickListener {
    private final SettingFragment owner;

    CancelClearClickListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
