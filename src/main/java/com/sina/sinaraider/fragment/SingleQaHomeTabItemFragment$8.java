package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class SingleQaHomeTabItemFragment$8 extends Predicate<QAModel> {

	final SingleQaHomeTabItemFragment owner;
	final String id;

	SingleQaHomeTabItemFragment$8(SingleQaHomeTabItemFragment fragment, String id) {
		owner = fragment;
		this.id = id;
	}

	/**
	 * Matches the entry whose absId equals id, ignoring case. A null or empty absId never matches,
	 * and a null id matches nothing.
	 */
	public boolean match(QAModel answer) {
		return answer != null && !TextUtils.isEmpty(answer.getAbsId()) && answer.getAbsId().equalsIgnoreCase(id);
	}
}
