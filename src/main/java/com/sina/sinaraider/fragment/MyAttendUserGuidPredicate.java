/*
 * Accepts every followed-user record that is non-null and has a guid, whatever that guid's value
 * is.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.MyAttendUserModel;

/**
 * 数据库查询带guid的关注用户数据
 */
class MyAttendUserGuidPredicate extends Predicate<MyAttendUserModel> {
	final MyAttendUserFragment fragment;
	MyAttendUserGuidPredicate(MyAttendUserFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(MyAttendUserModel model) {
		return model!=null&&model.getGuid()!=null;
	}
}
