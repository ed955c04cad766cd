package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.usergift.GiftCardModel;

class UserCardFragment$9 extends Predicate<GiftCardModel> {

	final UserCardFragment owner;

	UserCardFragment$9(UserCardFragment fragment) {
		owner = fragment;
	}

	/**
	 * Matches cards whose account equals the owner's current user uid, ignoring case. owner.user
	 * must be set when the query runs.
	 */
	public boolean match(GiftCardModel giftcard) {
		if (giftcard != null && giftcard.getAccount() != null
				&& giftcard.getAccount().equalsIgnoreCase(owner.user.getUid()))
			return true;
		return false;
	}
}
