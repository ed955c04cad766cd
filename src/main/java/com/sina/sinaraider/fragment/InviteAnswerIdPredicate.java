/*
 * Filter for invite-answer records whose guid equals the given id, compared exactly and
 * case-sensitively with String.equals.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.InviteAnswerListModel;

/**
 * 数据库查询邀请回答数据
 */
class InviteAnswerIdPredicate extends Predicate<InviteAnswerListModel> {
	final InviteAnswerFragment fragment;
	final String id;
	InviteAnswerIdPredicate(InviteAnswerFragment fragment , String id){
		this.fragment=fragment;
		this.id=id;
	}
	@Override
	public boolean match(InviteAnswerListModel model) {
		return model==null||model.getGuid().equals(id);
	}
}
