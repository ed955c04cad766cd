package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * Quit dialog cancel: closes the dialog; the user keeps editing.
 */
class QuitCancelListener implements DialogInterface.OnClickListener {
    final AskParentFragment fragment;

    QuitCancelListener(AskParentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
