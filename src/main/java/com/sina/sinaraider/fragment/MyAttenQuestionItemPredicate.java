/*
 * Filter that picks followed-question records whose id equals the id of the item given at
 * construction, ignoring case; null records or ids never match, and the item must be non-null.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

/**
 * 数据库查询
 */
class MyAttenQuestionItemPredicate extends Predicate<MyAttenQuestionsModel> {
	final MyAttenQuestionsFragment fragment;
	final MyAttenQuestionsModel item;
	MyAttenQuestionItemPredicate(MyAttenQuestionsFragment fragment,MyAttenQuestionsModel item){
		this.fragment=fragment;
		this.item=item;
	}
	@Override
	public boolean match(MyAttenQuestionsModel model) {
		return model!=null&&model.getAbsId()!=null&&model.getAbsId().equalsIgnoreCase(item.getAbsId());
	}
}
