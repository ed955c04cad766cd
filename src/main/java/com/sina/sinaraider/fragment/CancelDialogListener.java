/*
 * Negative-button handler for the give-up dialog of GestureSettingsFragment; it only dismisses the
 * dialog and leaves the fragment as it is.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final GestureSettingsFragment fragment;

    CancelDialogListener(GestureSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
