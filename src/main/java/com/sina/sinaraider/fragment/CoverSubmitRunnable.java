/*
 * Shows the fragment's loading dialog and sends the cover change request for the model's absId
 * with the current user's guid. CoverSubmitCallback receives the reply and dismisses the dialog.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.CoverRequestSender;
import com.sina.sinaraider.sharesdk.UserManager;

class CoverSubmitRunnable implements Runnable {
    final CoverPreviewFragment owner;

    CoverSubmitRunnable(CoverPreviewFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.progressDialog.show();
        CoverRequestSender.sendRequest(UserManager.getInstance().getCurrentGuid(),
                3,
                null,
                null,
                owner.coverModel.getAbsId(), new CoverSubmitCallback(this), false);
    }
}
