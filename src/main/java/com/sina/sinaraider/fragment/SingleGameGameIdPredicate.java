/*
 * Filter for game records whose gameId equals the fragment's gameId. That value is read for every
 * record, and when it is null or empty no record matches.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * 数据库查询当前游戏数据
 */
class SingleGameGameIdPredicate extends Predicate<SingleGameModel> {
	final SingleGameFragment fragment;
	SingleGameGameIdPredicate(SingleGameFragment fragment){
		this.fragment=fragment;
	}
	private static final long serialVersionUID = 1L;
	@Override
	public boolean match(SingleGameModel model) {
		return model != null && !TextUtils.isEmpty(fragment.gameId) && fragment.gameId.equals(model.getGameId());
	}
}
