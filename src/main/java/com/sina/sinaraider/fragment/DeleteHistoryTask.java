/*
 * Deletes one search history record on a background thread, then posts to the fragment's handler
 * to remove it from the visible list and refresh.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.SearchHistoryManager;

class DeleteHistoryTask implements Runnable {
    final DeleteHistoryClickListener listener;

    DeleteHistoryTask(DeleteHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SearchHistoryManager.getInstance().delete(listener.model);
        // The list and views are only touched inside the posted Runnable, which runs on the
        // handler's thread rather than this worker thread.
        listener.adapter.fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.adapter.fragment.history.remove(listener.model);
                listener.adapter.fragment.handler.sendEmptyMessage(1);
                listener.adapter.fragment.searchFragment.showNoResultText();
            }
        });
    }
}
