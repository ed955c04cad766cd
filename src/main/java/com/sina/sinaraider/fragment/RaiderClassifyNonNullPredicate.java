/*
 * Accepts every non-null strategy-category record whose id is non-null, whatever its value, so a
 * query returns all records that have an id.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

/**
 * 数据库查询所有带id的攻略分类内容
 */
class RaiderClassifyNonNullPredicate extends Predicate<RaiderClassifyContentModel> {
	final SingleGameFragment fragment;
	RaiderClassifyNonNullPredicate(SingleGameFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean match(RaiderClassifyContentModel model) {
		return model != null && model.getAbsId() != null;
	}
}
