/*
 * Opens the raider detail screen for a tapped raider in the game search results, passing the
 * raider's id and image plus the game id and name from the game info. It then records a click
 * statistic with the current keyword and the raider title.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;
import com.sina.sinaraider.statistics.StatisticsAgent;

import java.util.HashMap;

class SearchGameItemClickListener implements View.OnClickListener {
    final SearchGameFragment.SearchGameAdapter adapter;
    final SearchStrategyItemModel model;

    SearchGameItemClickListener(SearchGameFragment.SearchGameAdapter adapter, SearchStrategyItemModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // onItemClick runs on the game info before its id and name are read for the launch.
        this.adapter.owner.gameHelper.getGameInfo().onItemClick();
        String gameId = this.adapter.owner.gameHelper.getGameInfo().getGameId();
        String gameName = this.adapter.owner.gameHelper.getGameInfo().getGameName();
        RaiderDetailActivity.start(this.adapter.owner.getActivity(), this.model.getAbsId(), gameId, gameName, (String)null, this.model.getAbsImage(), "search");
        HashMap map = new HashMap();
        map.put(StatConstants.KEY_KEYWORD, this.adapter.owner.keyword);
        map.put(StatConstants.KEY_TITLE, this.model.getAbstitle());
        StatisticsAgent.onEvent(this.adapter.owner.statContext, StatConstants.EVENT_SEARCH_RAIDER, StatConstants.LABEL_SEARCH_RAIDER_CLICK, map);
    }
}
