/*
 * Message handler for the history fragment's list: message 0 builds a fresh HistoryAdapter and
 * attaches it to the list, and message 1 only redraws the adapter already attached.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class HistoryFragmentHandler extends Handler {
    final SearchHistoryFragment fragment;

    HistoryFragmentHandler(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Case 1 relies on an adapter set by an earlier message 0; the new adapter reads
                // the fragment's current history list.
                fragment.adapter = fragment.new HistoryAdapter();
                fragment.historyList.setAdapter(fragment.adapter);
                break;
            case 1:
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
