/*
 * Click handler for one question result: it tells the search page a result was picked, opens the
 * question detail screen for that item and records a search-result-click statistics event.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.statistics.StatisticsAgent;

import java.util.HashMap;
import java.util.Map;

class QuestionItemClickListener implements View.OnClickListener {
    final SearchQuestionFragment.QuestionAdapter adapter;
    final SearchQuestionItemModel item;

    QuestionItemClickListener(SearchQuestionFragment.QuestionAdapter adapter, SearchQuestionItemModel model) {
        super();
        this.adapter = adapter;
        this.item = model;
    }

    @Override
    public void onClick(View v) {
        // The search page is notified before the new activity is started.
        adapter.fragment.parentFragment.getSearchPage().onResultClicked();
        Intent intent = new Intent(adapter.fragment.getActivity(), QuestionDetailActivity.class);
        // The detail screen receives the question id, a source of search and the game id currently
        // held by the search page.
        intent.putExtra("id", item.getAbsId());
        intent.putExtra("from", "search");
        intent.putExtra("game_id", adapter.fragment.parentFragment.getSearchPage().getGameId());
        adapter.fragment.getActivity().startActivity(intent);

        // The event carries the keyword that produced this result list and the clicked question's
        // title.
        Map<String, String> params = new HashMap<String, String>();
        params.put(StatConstants.KEY_KEYWORD, adapter.fragment.keyword);
        params.put(StatConstants.KEY_TITLE, item.getAbstitle());
        StatisticsAgent.onEvent(adapter.fragment.searchActivity,
                StatConstants.EVENT_SEARCH_RESULT_CLICK,
                StatConstants.LABEL_QUESTION_CLICK, params);
    }
}
