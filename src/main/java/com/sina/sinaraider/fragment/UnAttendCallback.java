/*
 * Relays the outcome of an unfollow request from GameAttentionManager back to the fragment,
 * passing true on success and false on failure to onCancelAttendResult.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class UnAttendCallback implements GameListCallback{

    final RaiderMashUpFragment fragment;
    
    UnAttendCallback(RaiderMashUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> list) {
        this.fragment.onCancelAttendResult(true);
    }

    @Override
    public void onFailure() {
        this.fragment.onCancelAttendResult(false);
    }
    
}
