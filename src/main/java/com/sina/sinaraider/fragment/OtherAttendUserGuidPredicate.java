/*
 * Accepts every record of users followed by another user that is non-null and has a guid, without
 * comparing that guid to anything.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.OtherAttendUserModel;

/**
 * 数据库查询带guid的关注用户数据
 */
class OtherAttendUserGuidPredicate extends Predicate<OtherAttendUserModel> {
	final OtherAttendUserFragment fragment;
	OtherAttendUserGuidPredicate(OtherAttendUserFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(OtherAttendUserModel model) {
		return model!=null&&model.getGuid()!=null;
	}
}
