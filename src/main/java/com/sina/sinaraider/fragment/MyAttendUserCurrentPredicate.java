/*
 * Filter for followed-user records whose guid equals the account currently logged in, ignoring
 * case; that account is looked up again for every record checked, and null guids never match.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyAttendUserModel;

/**
 * 数据库查询当前账号的关注用户数据
 */
class MyAttendUserCurrentPredicate extends Predicate<MyAttendUserModel> {
	final MyAttendUserFragment fragment;
	MyAttendUserCurrentPredicate(MyAttendUserFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(MyAttendUserModel model) {
		return model != null && model.getGuid() != null
				&& model.getGuid().equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount());
	}
}
