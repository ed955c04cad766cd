package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Result of following a list of games. Implementers answer either onSuccess/onFailure or
 * onAttendSuccess/onAttendFail; GameAttentionManager calls onSuccess/onFailure, which reach the
 * other pair unless overridden.
 */
public interface ResultCallback extends GameListCallback {

    @Override
    default void onSuccess(List<RaidersHomeGameModel> list) {
        onAttendSuccess(list);
    }

    @Override
    default void onFailure() {
        onAttendFail();
    }

    default void onAttendSuccess(List<RaidersHomeGameModel> list) {
    }

    default void onAttendFail() {
    }
}
