/*
 * Filter that accepts every stored invite-answer record without checking it, so a query that uses
 * it returns the full set of that type.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.InviteAnswerListModel;

/**
 * 数据库查询遍历所有
 */
class InviteAnswerAllPredicate extends Predicate<InviteAnswerListModel> {
	final InviteAnswerFragment fragment;
	private static final long serialVersionUID = 1L;
	InviteAnswerAllPredicate(InviteAnswerFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(InviteAnswerListModel model) {
		return true;
	}
}
