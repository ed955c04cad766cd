/*
 * Filter for game records whose gameId equals the given id exactly and case-sensitively; records
 * whose gameId is null or empty are turned away by TextUtils.isEmpty first.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * 数据库按游戏id查询游戏数据
 */
class SingleGameIdPredicate extends Predicate<SingleGameModel> {
	final SingleGameFragment fragment;
	final String id;
	SingleGameIdPredicate(SingleGameFragment fragment,String id){
		this.fragment=fragment;
		this.id=id;
	}
	private static final long serialVersionUID = 1L;
	@Override
	public boolean match(SingleGameModel model) {
		return model != null && !TextUtils.isEmpty(model.getGameId()) && model.getGameId().equals(id);
	}
}
