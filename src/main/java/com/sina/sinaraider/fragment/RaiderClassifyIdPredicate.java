/*
 * Filter for strategy-category records whose id equals the given id exactly. TextUtils.isEmpty
 * turns away null or empty ids, and a null given id never matches because equals(null) is false.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

/**
 * 数据库按id查询攻略分类内容
 */
class RaiderClassifyIdPredicate extends Predicate<RaiderClassifyContentModel> {
	final SingleGameFragment fragment;
	final String id;
	RaiderClassifyIdPredicate(SingleGameFragment fragment,String id){
		this.fragment=fragment;
		this.id=id;
	}
	@Override
	public boolean match(RaiderClassifyContentModel model) {
		return model != null && !TextUtils.isEmpty(model.getAbsId()) && model.getAbsId().equals(id);
	}
}
