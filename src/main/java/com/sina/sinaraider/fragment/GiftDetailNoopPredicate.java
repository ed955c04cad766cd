/*
 * Accepts every stored gift-detail record without reading any of its fields, so a query through it
 * returns all of them.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.GiftDetailModel;

/**
 * 数据库查询遍历所有
 */
class GiftDetailNoopPredicate extends Predicate<GiftDetailModel> {
	final GiftDetailFragment fragment;
	private static final long serialVersionUID = 1L;
	GiftDetailNoopPredicate(GiftDetailFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(GiftDetailModel model) {
		return true;
	}
}
