/*
 * Comparator handed to the local store's paged query for collected answers. It reports every pair
 * as equal, and compare casts both arguments to MyAnswersModel.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyAnswersModel;

import java.util.Comparator;

class MyCollectAnswerComparator implements Comparator {
    final MyCollectAnswerFragment fragment;

    MyCollectAnswerComparator(MyCollectAnswerFragment fragment) {
        this.fragment = fragment;
    }

    public int compareModels(MyAnswersModel myAnswersModel, MyAnswersModel myAnswersModel2) {
        return 0;
    }

    public int compare(Object o, Object o2) {
        return compareModels((MyAnswersModel) o, (MyAnswersModel) o2);
    }
}
