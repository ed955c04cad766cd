/*
 * Receives the outcome of a follow request for a batch of games from the scan fragment. On
 * success, each game in the batch is marked followed and logged as a statistics event. The loading
 * dialog then closes, the card list redraws and a success toast shows, and the batch is recorded
 * according to the scan manager's finish type. On failure, only the dialog closes and a failure
 * toast shows.
 */
package com.sina.sinaraider.fragment;

import android.widget.Toast;

import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.request.process.GameAttendRecorder;
import com.sina.sinaraider.request.process.ResultCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.statistics.StatisticsAgent;
import com.sina.sinaraider.support.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AttendResultCallback implements ResultCallback {
    final ScanFragment fragment;
    final List attendGames;

    AttendResultCallback(ScanFragment fragment, List attendGames) {
        this.fragment = fragment;
        this.attendGames = attendGames;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> list) {
        // This loops over the batch given at construction, not over the list passed to onSuccess,
        // which is not read.
        for (RaidersHomeGameModel model : (List<RaidersHomeGameModel>) attendGames) {
            model.setAttentioned(true);
            Map<String, String> params = new HashMap();
            params.put(StatConstants.KEY_GAME_NAME, model.getAbstitle());
            StatisticsAgent.logEvent(fragment.getActivity(), StatConstants.PAGE_ID, StatConstants.EVENT_ATTEND_GAME, params);
        }
        fragment.loadingDialog.dismiss();
        fragment.adapter.notifyDataSetChanged();
        fragment.toast.setMessage(R.string.attend_game_sucess, Toast.LENGTH_SHORT).show();
        int finishType = ScanManager.getInstance().getFinishType();
        // Finish types 0 and 3 pick different recorders; any other value records nothing.
        if (finishType == 0) {
            GameAttendRecorder.recordAttend((List) attendGames);
        } else if (finishType == 3) {
            GameAttendRecorder.recordAttendFromScan((List) attendGames);
        }
        fragment.updateFollowAllVisibility();
    }

    @Override
    public void onFailure() {
        fragment.loadingDialog.dismiss();
        fragment.toast.setMessage(R.string.attend_game_failure, Toast.LENGTH_SHORT).show();
    }
}
