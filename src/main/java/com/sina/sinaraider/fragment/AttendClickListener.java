/*
 * Click handler for one game card's follow control: when the card has a game that is not yet
 * followed, it shows the scan fragment's loading dialog and asks the fragment to follow that game.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class AttendClickListener
        implements View.OnClickListener {
    final ScanFragment.GameCardAdapter cardAdapter;
    final RaidersHomeGameModel game;

    AttendClickListener(ScanFragment.GameCardAdapter cardAdapter, RaidersHomeGameModel game) {
        this.cardAdapter = cardAdapter;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        if (this.game != null && !this.game.getAttentioned()) {
            cardAdapter.fragment.loadingDialog.show();
            cardAdapter.fragment.attendModel(this.game);
        }
    }
}
