package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.usergift.GiftCardModel;

class UserCardFragment$7 extends Predicate<GiftCardModel> {

	final UserCardFragment owner;
	final GiftCardModel item;

	UserCardFragment$7(UserCardFragment fragment, GiftCardModel item) {
		owner = fragment;
		this.item = item;
	}

	/**
	 * Matches entries whose absId equals item's, ignoring case, and also any null entry or entry
	 * with a null absId. item must be non-null once a candidate has an absId.
	 */
	public boolean match(GiftCardModel candidate) {
		if (candidate == null || candidate.getAbsId() == null
				|| candidate.getAbsId().equalsIgnoreCase(item.getAbsId()))
			return true;
		return false;
	}
}
