/*
 * Filter that selects notice records by the id of the item passed to the constructor, comparing
 * ignoring case; that item must not be null while the query runs.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyNoticeModel;

/**
 * 数据库查询
 */
class MyNoticeItemPredicate extends Predicate<MyNoticeModel> {
	final MyNoticeFragment fragment;
	final MyNoticeModel item;
	MyNoticeItemPredicate(MyNoticeFragment fragment,MyNoticeModel item){
		this.fragment=fragment;
		this.item=item;
	}
	@Override
	public boolean match(MyNoticeModel model) {
		return model==null||model.getAbsId()==null||model.getAbsId().equalsIgnoreCase(item.getAbsId());
	}
}
