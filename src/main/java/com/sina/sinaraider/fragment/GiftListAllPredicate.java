/*
 * Filter that accepts every stored gift-list item, so a query that uses it returns every record of
 * that type.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.GiftListItemModel;

/**
 * 数据库查询遍历所有
 */
class GiftListAllPredicate extends Predicate<GiftListItemModel> {
	final GiftListFragment fragment;
	private static final long serialVersionUID = 1L;
	GiftListAllPredicate(GiftListFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(GiftListItemModel model) {
		return true;
	}
}
