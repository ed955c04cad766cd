/*
 * Background work started by loadHistory: it puts the stored search records into the search
 * fragment's history field. It then sends message 0 so SearchHandler passes them to the history
 * list.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.SearchHistoryManager;

class LoadHistoryRunnable implements Runnable {
    final SearchFragment fragment;

    LoadHistoryRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.history.clear();
        fragment.history =
                SearchHistoryManager.getInstance().getRecords();
        fragment.handler.sendEmptyMessage(0);
    }
}
