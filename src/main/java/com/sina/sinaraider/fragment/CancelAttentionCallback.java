/*
 * Handles the reply to an unfollow request from the game detail screen. On success it re-reads the
 * follow state into the button and shows the success text in the toast the fragment opened; on
 * failure it logs an error line and shows the failure text.
 */
package com.sina.sinaraider.fragment;

import android.util.Log;

import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import java.util.List;

class CancelAttentionCallback implements GameListCallback {
    final GameDetailFragment fragment;
    final MessageToast dialog;

    CancelAttentionCallback(GameDetailFragment fragment, MessageToast dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> result) {
        // The returned game list is not read; the button state comes from GameAttentionManager
        // instead.
        fragment.refreshAttentionButton();

        dialog.showResult(R.string.mashup_cancelattend_game_success);
    }

    @Override
    public void onFailure() {
        Log.e("fail", "fail");
        dialog.showResult(R.string.mashup_cancelattend_game_fail);
    }
}
