/*
 * Forwards a click in the comment adapter to the owning fragment, which opens the comment editor.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class OwnerClickListener implements android.view.View.OnClickListener {

	final AnswerDetailFragment.CommentAdapter owner;

	OwnerClickListener(AnswerDetailFragment.CommentAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		owner.owner.openCommentEditor();
	}
}
