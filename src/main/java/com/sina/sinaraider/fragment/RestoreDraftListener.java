/*
 * Positive button of the draft dialog: closes the game picker when choosing is allowed, then
 * restores the draft's game and its HTML text.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.QaManager;

class RestoreDraftListener implements DialogInterface.OnClickListener {
    final AskParentFragment owner;

    RestoreDraftListener(AskParentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int witch) {
        dialog.dismiss();
        if (!QaManager.getInstance().isChooseRestricted()) {
            this.owner.switchGameChooser(false);
        }
        this.owner.gameId = this.owner.draftModel.getGameId();
        this.owner.gameTitle = this.owner.draftModel.getGameTitle();
        // setGame sets the game type and title and refreshes the editor.
        this.owner.setGame(this.owner.gameId, this.owner.gameTitle);
        // The HTML is set last, because setGame refreshes the editor and rewrites its content.
        this.owner.contentFragment.setHtmlText(this.owner.draftModel.getHtmlText());
    }
}
