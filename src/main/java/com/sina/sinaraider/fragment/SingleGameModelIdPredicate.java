/*
 * Filter for game records whose gameId equals the gameId of the fragment's current gameModel; that
 * model and its gameId must be non-null while the query runs.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

/**
 * 数据库查询与当前游戏模型id相同的数据
 */
class SingleGameModelIdPredicate extends Predicate<SingleGameModel> {
	final SingleGameFragment fragment;
	SingleGameModelIdPredicate(SingleGameFragment fragment){
		this.fragment=fragment;
	}
	private static final long serialVersionUID = 1L;

	@Override
	public boolean match(SingleGameModel model) {
		return fragment.gameModel.getGameId().equals(model.getGameId());
	}
}
