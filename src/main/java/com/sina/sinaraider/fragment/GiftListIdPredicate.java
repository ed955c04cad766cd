/*
 * Filter that picks stored gift-list items whose id equals the given id exactly and
 * case-sensitively; null records are rejected before the comparison.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.GiftListItemModel;

/**
 * 数据库查询礼包数据
 */
class GiftListIdPredicate extends Predicate<GiftListItemModel> {
	final GiftListFragment fragment;
	final String id;
	GiftListIdPredicate(GiftListFragment fragment,String id){
		this.fragment=fragment;
		this.id=id;
	}
	@Override
	public boolean match(GiftListItemModel model) {
		return model!=null&&model.getAbsId().equals(id);
	}
}
