package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

/**
 * Counterpart of the hot filter: matches stored QA entries that have an absId and are not flagged
 * hot.
 */
class SingleQaHomeTabItemFragment$6 extends Predicate<QAModel> {

	final SingleQaHomeTabItemFragment owner;

	SingleQaHomeTabItemFragment$6(SingleQaHomeTabItemFragment fragment) {
		this.owner = fragment;
	}

	public boolean match(QAModel unHotQa) {
		return unHotQa != null && unHotQa.getAbsId() != null && !unHotQa.ismIsHot();
	}
}
