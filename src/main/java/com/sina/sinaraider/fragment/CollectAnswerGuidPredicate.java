/*
 * Filter for stored answer records whose account equals the guid of the fragment's user, ignoring
 * case; that user must be set whenever a query runs.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

/**
 * 数据库查询
 */
class CollectAnswerGuidPredicate extends Predicate<MyAnswersModel> {
	final CollectFragment fragment;
	CollectAnswerGuidPredicate(CollectFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(MyAnswersModel model) {
		return model!=null
				&&model.getAccount()!=null
				&&model.getAccount().equalsIgnoreCase(fragment.user.getGuid());
	}
}
