/*
 * Comparator over MyAnswersModel items: compare casts both arguments and delegates to
 * compareAnswers, which returns 0 for every pair.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyAnswersModel;

import java.util.Comparator;

class MyAnswersComparator implements Comparator<Object> {
	final CollectFragment fragment;

	MyAnswersComparator(CollectFragment fragment) {
		this.fragment = fragment;
	}

	public int compare(Object l, Object r) {
		// An argument of any other type throws ClassCastException here.
		return this.compareAnswers((MyAnswersModel) l, (MyAnswersModel) r);
	}

	public int compareAnswers(MyAnswersModel myAnswersModelA,
			MyAnswersModel myAnswersModelB) {
	   return 0;
	}
}
