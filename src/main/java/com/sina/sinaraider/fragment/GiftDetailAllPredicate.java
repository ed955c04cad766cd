/*
 * Filter that accepts every stored gift-detail record, so a query that uses it returns all records
 * of that type.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.GiftDetailModel;

/**
 * 数据库查询遍历所有
 */
class GiftDetailAllPredicate extends Predicate<GiftDetailModel> {
	final GiftDetailFragment fragment;
	private static final long serialVersionUID = 1L;
	GiftDetailAllPredicate(GiftDetailFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(GiftDetailModel model) {
		return true;
	}
}
