/*
 * Db4o predicate selecting the stored SingleGameModel whose game id equals the id fixed at
 * construction.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * Matches the cached record of the given game, which a save replaces.
 */
class SingleGameSaveCondition extends Predicate<SingleGameModel> {
    private static final long serialVersionUID = 1L;
    final SingleGameFragment2 fragment;
    final String gameId;

    SingleGameSaveCondition(SingleGameFragment2 fragment, String gameId) {
        this.fragment = fragment;
        this.gameId = gameId;
    }

    @Override
    public boolean match(SingleGameModel model) {
        // Records with a null or empty game id never match, and since equals(null) is false, a
        // null gameId matches nothing.
        return model != null && !TextUtils.isEmpty(model.getGameId()) && model.getGameId().equals(gameId);
    }
}
