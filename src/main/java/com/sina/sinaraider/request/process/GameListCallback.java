package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Result of a follow or unfollow request sent through GameAttentionManager. Called on the main
 * thread; on success with the games the user follows after the change.
 */
public interface GameListCallback {

    void onSuccess(List<RaidersHomeGameModel> list);

    void onFailure();
}
