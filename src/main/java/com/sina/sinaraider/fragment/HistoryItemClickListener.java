/*
 * Click handler for a search history row that re-runs that record's query through the search
 * fragment.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.requestmodel.SearchHistoryModel;

class HistoryItemClickListener implements View.OnClickListener {
    final SearchHistoryFragment.HistoryAdapter adapter;
    final SearchHistoryModel model;

    HistoryItemClickListener(SearchHistoryFragment.HistoryAdapter adapter, SearchHistoryModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The record name fills the search box first, then a load is requested and a search
        // started with the same name, so box and results agree.
        adapter.fragment.searchFragment.setSearchText(model.getRecordName());
        adapter.fragment.searchFragment.loadNextPage();
        adapter.fragment.searchFragment.startSearch(model.getRecordName());
    }
}
