package com.sina.sinaraider.fragment;

import java.util.Comparator;

/**
 * Order of the cached raider rows: every pair compares equal, so the stored order stays.
 */
class RaiderCacheOrder implements Comparator {
    final SingleGameFragment fragment;

    RaiderCacheOrder(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return 0;
    }
}
