/*
 * Scrolls the answer page to the end of its comments when the toolbar view is clicked, through the
 * onViewClick hook.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.usercredit.BaseClickListener;

class ToolbarClickListener extends BaseClickListener {

	final AnswerDetailFragment owner;

	ToolbarClickListener(AnswerDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onViewClick(View v) {
		owner.scrollToCommentsEnd();
	}
}
