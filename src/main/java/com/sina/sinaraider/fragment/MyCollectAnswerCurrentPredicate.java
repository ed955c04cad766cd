/*
 * Filter for collected-answer records whose account equals the guid UserManager reports as
 * current, ignoring case; that guid is fetched again for each record, and null accounts never
 * match.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * 数据库查询当前用户的收藏回答数据
 */
class MyCollectAnswerCurrentPredicate extends Predicate<MyAnswersModel> {
	final MyCollectAnswerFragment fragment;

	MyCollectAnswerCurrentPredicate(MyCollectAnswerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean match(MyAnswersModel model) {
		return model != null && model.getAccount() != null
				&& model.getAccount().equalsIgnoreCase(UserManager.getInstance().getCurrentGuid());
	}
}
