/*
 * Accepts each fan record that is non-null and carries a guid, whatever value that guid has.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyFansModel;

/**
 * 数据库查询
 */
class MyFansGuidCheckPredicate extends Predicate<MyFansModel> {
	final MyFansFragment fragment;
	MyFansGuidCheckPredicate(MyFansFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(MyFansModel model) {
		return model!=null&&model.getGuid()!=null;
	}
}
