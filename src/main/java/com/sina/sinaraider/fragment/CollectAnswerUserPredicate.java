/*
 * Filter for answer records that belong to the account logged in now and whose id equals uid; both
 * comparisons ignore case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

/**
 * 数据库查询
 */
class CollectAnswerUserPredicate extends Predicate<MyAnswersModel> {
	final CollectFragment fragment;
	final String uid;
	CollectAnswerUserPredicate(CollectFragment fragment,String uid){
		this.fragment=fragment;
		this.uid=uid;
	}
	@Override
	public boolean match(MyAnswersModel model) {
		// Records with no account are rejected before any comparison. The current account is
		// looked up again from AccountManager for each record that is checked.
		if(model!=null&&model.getAccount()!=null){
			String account = model.getAccount();
			String questionId = model.getAbsId();
			if(account.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount())&&questionId.equalsIgnoreCase(uid))
				return true;
		}
		return false;
	}
}
