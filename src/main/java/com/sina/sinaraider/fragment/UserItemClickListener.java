/*
 * Handles a row click in UserAdapter by finding the row's model through the view id and redrawing
 * the fragment's list when a model is found.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.MyAttendUserModel;

class UserItemClickListener implements View.OnClickListener {
	final MyAttendUserFragment.UserAdapter adapter;

	UserItemClickListener(MyAttendUserFragment.UserAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		// getView set this id to the row position, e.g. the third row has id 2.
		int id = v.getId();
		MyAttendUserModel user = (MyAttendUserModel) this.adapter.users
				.get(id);
		if (user != null) {
			adapter.getFragment().refreshAdapter();
		}
	}
}
