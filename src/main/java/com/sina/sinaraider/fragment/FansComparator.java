/*
 * Orders fan records for the paged store read in MyFansFragment.loadFansFromDb. compareFans
 * returns 0 for every pair, so any two fans compare as equal.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyFansModel;

import java.util.Comparator;

class FansComparator implements Comparator<MyFansModel> {
    final MyFansFragment fragment;

    FansComparator(MyFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(MyFansModel lhs, MyFansModel rhs) {
        return compareFans(lhs, rhs);
    }

    public int compareFans(MyFansModel lhs, MyFansModel rhs) {
        return 0;
    }
}
