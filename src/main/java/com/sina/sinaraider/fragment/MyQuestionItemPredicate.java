/*
 * Filter that selects question records whose id equals the id of the item given at construction,
 * ignoring case; that item must be non-null when records are checked.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;

/**
 * 数据库查询
 */
class MyQuestionItemPredicate extends Predicate<MyQuestionsModel> {
	final MyQuestionsFragment fragment;
	final MyQuestionsModel item;
	MyQuestionItemPredicate(MyQuestionsFragment fragment,MyQuestionsModel item){
		this.fragment=fragment;
		this.item=item;
	}
	@Override
	public boolean match(MyQuestionsModel model) {
		return model==null||model.getAbsId()==null||model.getAbsId().equalsIgnoreCase(item.getAbsId());
	}
}
