/*
 * Keeps every fan record that is non-null and has a non-null guid; the guid's value is not
 * compared.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyFansModel;

/**
 * 数据库查询
 */
class MyFansGuidPredicate extends Predicate<MyFansModel> {
	final MyFansFragment fragment;
	MyFansGuidPredicate(MyFansFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(MyFansModel model) {
		return model!=null&&model.getGuid()!=null;
	}
}
