/*
 * Comparator over raw objects that casts both arguments to SingleGameModel and delegates to
 * compareGame; any other type throws ClassCastException.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.Comparator;

class SingleGameComparator implements Comparator {
    private final SingleGameFragment2 owner;

    SingleGameComparator(SingleGameFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareGame((SingleGameModel) object1, (SingleGameModel) object2);
    }

    public int compareGame(SingleGameModel game1, SingleGameModel game2) {
        return 0;
    }
}
