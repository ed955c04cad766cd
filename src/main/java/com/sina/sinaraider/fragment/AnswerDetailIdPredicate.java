/*
 * db4o native-query filter that keeps answer-detail records whose id equals the fragment's current
 * answerId, ignoring case; null records and null ids never match.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

/**
 * 数据库查询回答详情列表的匹配器
 */
class AnswerDetailIdPredicate extends Predicate<AnswerDetailModel> {
	final AnswerDetailFragment fragment;
	AnswerDetailIdPredicate(AnswerDetailFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(AnswerDetailModel model) {
		return model != null
				&& model.getAbsId() != null
				&& model.getAbsId().equalsIgnoreCase(fragment.answerId);
	}
}
