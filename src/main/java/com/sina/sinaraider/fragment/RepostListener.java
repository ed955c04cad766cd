/*
 * Positive button of the partial-upload dialog: shows the loading dialog, then retries only the
 * image upload, whose callback or fallback path dismisses it again.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class RepostListener implements DialogInterface.OnClickListener {
    final AskParentFragment owner;

    RepostListener(AskParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
        this.owner.loadingDialog.show();
        this.owner.retryImageUpload();
    }
}
