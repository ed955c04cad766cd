/*
 * Asks GameAttentionManager to follow one game. The game is built from its id and the name the
 * manager holds for that id. The result goes to AttendGameCallback, which is handed this task.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

/**
 * Follows one game of the side menu; AttendGameCallback shows the result's tip.
 */
class AttendGameTask implements Runnable {
    final SideMenuFragment fragment;
    final String gameId;

    AttendGameTask(SideMenuFragment fragment, String gameId) {
        this.fragment = fragment;
        this.gameId = gameId;
    }

    @Override
    public void run() {
        // Only the id and the title are set on this model.
        RaidersHomeGameModel game = new RaidersHomeGameModel();
        game.setAbsId(gameId);
        game.setAbstitle(GameAttentionManager.getInstance().getGameNameById(gameId));
        GameAttentionManager.getInstance().requestToAttentionGame(game, new AttendGameCallback(this));
    }
}
