package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

/**
 * Matches stored QA entries flagged hot. Entries without an absId are skipped.
 */
class SingleQaHomeTabItemFragment$4 extends Predicate<QAModel> {

	final SingleQaHomeTabItemFragment owner;

	SingleQaHomeTabItemFragment$4(SingleQaHomeTabItemFragment owner) {
		this.owner = owner;
	}

	public boolean match(QAModel hotQa) {
		return hotQa != null && hotQa.getAbsId() != null && hotQa.ismIsHot();
	}
}
