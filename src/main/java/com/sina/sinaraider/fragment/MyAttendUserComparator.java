/*
 * Comparator handed to the DB4O query in MyAttendUserFragment.loadCachedUsers; compare casts both
 * arguments to MyAttendUserModel and compareUsers returns 0 for every pair.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyAttendUserModel;

import java.util.Comparator;

class MyAttendUserComparator implements Comparator<Object> {
	final MyAttendUserFragment fragment;

	MyAttendUserComparator(MyAttendUserFragment fragment) {
		this.fragment = fragment;
	}

	public int compare(Object l, Object r) {
		return this.compareUsers((MyAttendUserModel) l, (MyAttendUserModel) r);
	}

	public int compareUsers(MyAttendUserModel myAnswersModelA,
			MyAttendUserModel myAnswersModelB) {
	   return 0;
	}
}
