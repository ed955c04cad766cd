/*
 * Filter for question records that belong to the account logged in now and whose id equals uid;
 * both comparisons ignore case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;

/**
 * 数据库查询
 */
class MyQuestionUserPredicate extends Predicate<MyQuestionsModel> {
	final MyQuestionsFragment fragment;
	final String uid;
	MyQuestionUserPredicate(MyQuestionsFragment fragment,String uid){
		this.fragment=fragment;
		this.uid=uid;
	}
	@Override
	public boolean match(MyQuestionsModel model) {
		// Records with no account are rejected first. The current account is looked up from
		// AccountManager again for each record checked.
		if(model!=null&&model.getAccount()!=null){
			String account = model.getAccount();
			String questionId = model.getAbsId();
			if(account.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount())&&questionId.equalsIgnoreCase(uid))
				return true;
		}
		return false;
	}
}
