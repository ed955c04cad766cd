/*
 * Db4o predicate selecting the stored SingleGameModel records of the fragment's current game.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * Matches the cached records of the page's current game.
 */
class SingleGameQueryCondition extends Predicate<SingleGameModel> {
    private static final long serialVersionUID = 1L;
    final SingleGameFragment2 fragment;

    SingleGameQueryCondition(SingleGameFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(SingleGameModel model) {
        // gameId is read from the fragment on each match, not fixed at construction; a null or
        // empty gameId matches nothing, and a null record is skipped.
        return model != null && !TextUtils.isEmpty(fragment.gameId) && fragment.gameId.equals(model.getGameId());
    }
}
