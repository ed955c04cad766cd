/*
 * When run, builds a DetailDialogHelper on the fragment's activity, gives it the fragment's
 * answerModel and shows it, then logs an answer event with answerId, the stored url string and the
 * current user guid.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.DetailDialogHelper;

class CreditLoader implements Runnable {
	CreditLoader(AnswerDetailFragment fragment, String tid) {
		this.fragment = fragment;
		this.url = tid;
	}
	
	@Override
	public void run() {
		fragment.detailDialogHelper = new DetailDialogHelper(fragment.getActivity());
		fragment.detailDialogHelper.setAnswerModel(fragment.answerModel);
		fragment.detailDialogHelper.show();
		fragment.logAnswerEvent(fragment.answerId, url, UserManager.getInstance().getCurrentGuid());
	}

	final AnswerDetailFragment fragment;
	final String url;
}
