/*
 * Filter for notice records whose account equals the guid of the fragment's requestModel, ignoring
 * case; requestModel is read for every record, so it must be set first.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyNoticeModel;

/**
 * 数据库查询
 */
class MyNoticeGuidPredicate extends Predicate<MyNoticeModel> {
	final MyNoticeFragment fragment;
	MyNoticeGuidPredicate(MyNoticeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(MyNoticeModel model) {
		return model!=null
				&&model.getAccount()!=null
				&&model.getAccount().equalsIgnoreCase(fragment.requestModel.getGuid());
	}
}
