/*
 * Runnable for a clear-all confirmation: it wipes the stored search history, empties the history
 * fragment's in-memory list, sends message 1 to that fragment's handler, rewrites the no-result
 * text and then dismisses the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.request.process.SearchHistoryManager;

class ClearHistoryTask implements Runnable {
    final ConfirmClearListener listener;
    final DialogInterface dialog;

    ClearHistoryTask(ConfirmClearListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        SearchHistoryManager.getInstance().clearAll();
        listener.owner.adapter.fragment.history.clear();
        // The persisted store is cleared first, then the in-memory list, so the refresh triggered
        // here shows an empty list.
        listener.owner.adapter.fragment.handler.sendEmptyMessage(1);
        listener.owner.adapter.fragment.searchFragment.showNoResultText();
        dialog.dismiss();
    }
}
