package com.sina.sinaraider.fragment;

import java.util.Comparator;

/**
 * Order of the cached hot answers: every pair compares equal, so the stored order stays.
 */
class HotItemsSorter implements Comparator {
    final QuestionDetailFragment fragment;

    HotItemsSorter(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return 0;
    }
}
