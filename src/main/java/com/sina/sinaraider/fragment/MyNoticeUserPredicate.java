/*
 * Filter for notice records that belong to the account logged in now and whose id equals uid; both
 * comparisons ignore case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.returnmodel.MyNoticeModel;

/**
 * 数据库查询
 */
class MyNoticeUserPredicate extends Predicate<MyNoticeModel> {
	final MyNoticeFragment fragment;
	final String uid;
	MyNoticeUserPredicate(MyNoticeFragment fragment,String uid){
		this.fragment=fragment;
		this.uid=uid;
	}
	@Override
	public boolean match(MyNoticeModel model) {
		// Records without an account fail at once. The current account comes from AccountManager
		// and is fetched again for each record.
		if(model!=null&&model.getAccount()!=null){
			String account = model.getAccount();
			String questionId = model.getAbsId();
			if(account.equalsIgnoreCase(AccountManager.getInstance().getCurrentAccount())&&questionId.equalsIgnoreCase(uid))
				return true;
		}
		return false;
	}
}
