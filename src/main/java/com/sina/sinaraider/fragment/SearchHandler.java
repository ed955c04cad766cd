/*
 * Applies records loaded by LoadHistoryRunnable. Message 0 hands the fragment's history to the
 * history fragment and refreshes it. When that list is null or empty and the activity is still
 * live, the history fragment is replaced by the result fragment.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final SearchFragment fragment;

    SearchHandler(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.historyFragment.setHistory(fragment.history);
                fragment.historyFragment.refreshList();
                // Example: zero stored records gives size 0, so the screen shows the result page
                // instead of an empty history list.
                if ((fragment.history == null || fragment.history.size() <= 0) &&
                        (fragment.getActivity() != null) && (!fragment.getActivity().isFinishing())) {
                    fragment.hideHistoryFragment();
                    fragment.showResultFragment();
                }
                break;
            default:
                break;
        }
    }
}
