package com.sina.sinaraider.fragment;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.sina.engine.base.db4o.ITransaction;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * Run before a first page is stored: deletes the cached records of the page's current game, so
 * the new page does not sit beside stale ones.
 */
class SingleGameReloadCondition implements ITransaction {
    final SingleGameFragment2 fragment;

    SingleGameReloadCondition(SingleGameFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean needResultTransaction() {
        return false;
    }

    @Override
    public Object beginTransaction(ObjectSet<Object> resultSet, ObjectContainer container) {
        String gameId = fragment.gameModel.getGameId();
        for (Object object : resultSet) {
            if (object instanceof SingleGameModel && gameId.equals(((SingleGameModel) object).getGameId())) {
                container.delete(object);
            }
        }
        return null;
    }
}
