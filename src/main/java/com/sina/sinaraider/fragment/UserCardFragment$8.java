package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.usergift.GiftCardModel;

class UserCardFragment$8 extends Predicate<GiftCardModel> {

	final UserCardFragment owner;
	final String currentAccount;
	final String uid;

	UserCardFragment$8(UserCardFragment fragment, String currentAccount, String uid) {
		owner = fragment;
		this.currentAccount = currentAccount;
		this.uid = uid;
	}

	/**
	 * Matches only when both account and absId equal the given values, ignoring case. Entries
	 * without an account never match, and absId is read unchecked, so it must be present whenever
	 * account is.
	 */
	public boolean match(GiftCardModel model) {
		boolean flag = false;
		if (model == null || model.getAccount() == null)
			return flag;
		String account = model.getAccount();
		String absId = model.getAbsId();
		if (account.equalsIgnoreCase(currentAccount) && absId.equalsIgnoreCase(uid))
			flag = true;
		return flag;
	}
}
