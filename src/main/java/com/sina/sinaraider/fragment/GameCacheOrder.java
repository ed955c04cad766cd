package com.sina.sinaraider.fragment;

import java.util.Comparator;

/**
 * Order of the cached single-game records: every pair compares equal, so the stored order stays.
 */
class GameCacheOrder implements Comparator {
    final SingleGameFragment fragment;

    GameCacheOrder(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return 0;
    }
}
