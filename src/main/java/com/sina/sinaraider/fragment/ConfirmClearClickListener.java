/*
 * Positive-button handler of the clear-cache confirmation. It closes the prompt, shows the
 * fragment's loading dialog and starts the background clear; onCleared hides that dialog once the
 * measured size reads zero.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ConfirmClearClickListener implements DialogInterface.OnClickListener {
    private final SettingFragment owner;

    ConfirmClearClickListener(SettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.loadingDialog.show();
        owner.clearCacheInBackground();
    }
}
