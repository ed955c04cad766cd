/*
 * Filter for records of users followed by another user whose guid equals the account logged in
 * now, ignoring case; the account is fetched again for each record, and null guids never match.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.OtherAttendUserModel;

/**
 * 数据库查询当前账号的关注用户数据
 */
class OtherAttendUserCurrentPredicate extends Predicate<OtherAttendUserModel> {
	final OtherAttendUserFragment fragment;
	OtherAttendUserCurrentPredicate(OtherAttendUserFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(OtherAttendUserModel model) {
		return model != null && model.getGuid() != null
				&& model.getGuid().equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount());
	}
}
