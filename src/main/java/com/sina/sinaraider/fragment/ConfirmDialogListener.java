/*
 * Positive-button handler for the give-up dialog; it abandons setup by calling the fragment's
 * goBack, which finishes the activity with its exit animation.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final GestureSettingsFragment fragment;

    ConfirmDialogListener(GestureSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.goBack();
    }
}
