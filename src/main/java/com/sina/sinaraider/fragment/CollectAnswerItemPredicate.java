/*
 * Filter that selects stored answer records by the id of the item given at construction, ignoring
 * case; that item must not be null.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAnswersModel;

/**
 * 数据库查询
 */
class CollectAnswerItemPredicate extends Predicate<MyAnswersModel> {
	final CollectFragment fragment;
	final MyAnswersModel item;
	CollectAnswerItemPredicate(CollectFragment fragment,MyAnswersModel item){
		this.fragment=fragment;
		this.item=item;
	}
	@Override
	public boolean match(MyAnswersModel model) {
		return model==null||model.getAbsId()==null||model.getAbsId().equalsIgnoreCase(item.getAbsId());
	}
}
