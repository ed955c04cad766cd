/*
 * Filter for followed-question records whose account equals the guid of the fragment's user,
 * ignoring case; null records or accounts never match, and the user must be set.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

/**
 * 数据库查询
 */
class MyAttenQuestionGuidPredicate extends Predicate<MyAttenQuestionsModel> {
	final MyAttenQuestionsFragment fragment;
	MyAttenQuestionGuidPredicate(MyAttenQuestionsFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(MyAttenQuestionsModel model) {
		return model!=null
				&&model.getAccount()!=null
				&&model.getAccount().equalsIgnoreCase(fragment.user.getGuid());
	}
}
