/*
 * Handles the reply to a follow request started from the game detail screen. On success it redraws
 * the follow button from GameAttentionManager's current state, logs a follow event tagged with the
 * game's title, and switches the waiting toast to the success text. On failure it writes an error
 * log line and shows the failure text.
 */
package com.sina.sinaraider.fragment;

import android.util.Log;

import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageToast;
import com.sina.sinaraider.request.process.AttentionResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.statistics.EventLogger;
import com.sina.sinaraider.support.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AttentionCallback implements AttentionResultCallback {
    final GameDetailFragment fragment;
    final MessageToast loadingDialog;

    AttentionCallback(GameDetailFragment fragment, MessageToast loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> newGameList) {
        fragment.refreshAttentionButton();

        Map<String, String> param = new HashMap<String, String>();
        // Reads the fragment's gameDetail as it is when the reply arrives, not when the request
        // was sent.
        param.put(StatConstants.PARAM_GAME_NAME, fragment.gameDetail.getAbstitle());
        EventLogger.onEvent(fragment.getActivity(), StatConstants.EVENT_ATTENTION, StatConstants.ATTENTION_GAME_DETAIL, param);

        loadingDialog.showResult(R.string.mashup_attend_game_success);
    }

    @Override
    public void onFailure() {
        Log.e("fail", "fail");
        loadingDialog.showResult(R.string.mashup_attend_game_fail);
    }
}
