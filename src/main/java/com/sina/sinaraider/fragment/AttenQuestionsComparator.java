/*
 * Comparator over followed-question models that reports every pair as equal. Because compare casts
 * both arguments, passing any other type throws ClassCastException.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

import java.util.Comparator;

class AttenQuestionsComparator implements Comparator {
    final MyAttenQuestionsFragment fragment;

    AttenQuestionsComparator(MyAttenQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    public int compareModels(MyAttenQuestionsModel myAttenQuestionsModel, MyAttenQuestionsModel myAttenQuestionsModel2) {
        return 0;
    }

    public int compare(Object obj, Object obj2) {
        return compareModels((MyAttenQuestionsModel) obj, (MyAttenQuestionsModel) obj2);
    }
}
