/*
 * Positive button of the quit dialog: dismisses it, deletes the saved draft and temporary images,
 * then closes the screen without following the game.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class DiscardDraftListener implements DialogInterface.OnClickListener {
    final AskParentFragment owner;

    DiscardDraftListener(AskParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
        this.owner.clearDraft();
        this.owner.finishAsk(false);
    }
}
