/*
 * Click handler for a history row's delete control that starts a DeleteHistoryTask on a new
 * thread, passing itself so the task can reach the model and adapter.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.requestmodel.SearchHistoryModel;

class DeleteHistoryClickListener implements View.OnClickListener {
    final SearchHistoryFragment.HistoryAdapter adapter;
    final SearchHistoryModel model;

    DeleteHistoryClickListener(SearchHistoryFragment.HistoryAdapter adapter, SearchHistoryModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The stored record is deleted off the UI thread and the task posts its view updates back
        // through the fragment's handler.
        new Thread(new DeleteHistoryTask(this)).start();
    }
}
