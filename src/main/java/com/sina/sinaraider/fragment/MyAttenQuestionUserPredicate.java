/*
 * Filter for followed-question records owned by the account logged in now whose id equals uid;
 * both comparisons ignore case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

/**
 * 数据库查询
 */
class MyAttenQuestionUserPredicate extends Predicate<MyAttenQuestionsModel> {
	final MyAttenQuestionsFragment fragment;
	final String uid;
	MyAttenQuestionUserPredicate(MyAttenQuestionsFragment fragment,String uid){
		this.fragment=fragment;
		this.uid=uid;
	}
	@Override
	public boolean match(MyAttenQuestionsModel model) {
		if(model!=null&&model.getAccount()!=null){
			String account = model.getAccount();
			String questionId = model.getAbsId();
			// The current account is fetched again for each record. A record without an id fails
			// the null check and does not match.
			if(account.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount())&&questionId!=null&&questionId.equalsIgnoreCase(uid))
				return true;
		}
		return false;
	}
}
